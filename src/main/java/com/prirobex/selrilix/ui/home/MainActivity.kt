/*
 * Runs the home screen. It wires the toolbar menu and the drawer, the navigation list, the turning
 * globe, the server card that opens the node list, and one button that either connects or
 * disconnects. Four coroutines on the lifecycle scope restore the stored VPN mode's tab, show the
 * stored server, follow the VPN state, and load the ad. The state collector writes vpnState, and
 * the button's click handler reads it to choose between connect() and VpnManager.disconnect().
 */
package com.prirobex.selrilix.ui.home

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.NationalFlag
import app.home.flow.DrawerOpenListener
import app.home.flow.NavAdapter
import app.home.flow.NavItem
import app.home.flow.NavItemClickHandler
import app.home.flow.ToolbarMenuListener
import app.home.flow.VpnTabSelectionListener
import app.home.flow.loadMainAd
import app.local.store.LocalStore
import app.repository.VpnServerRepository
import app.selrilix.tasks.VpnServerUtilKt.toDataVpnServer
import app.vpn.VpnManager
import app.vpn.VpnState
import app.vpn.client.store.VpnMode
import com.prirobex.selrilix.R
import com.prirobex.selrilix.databinding.ActivityMainBinding
import com.prirobex.selrilix.ui.nodelist.NodeListActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * Public and lateinit. getBinding reads it, so calling that before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding

    // The latest state from VpnManager.stateFlow(); the connect button acts on it.
    private var vpnState = VpnState.DISCONNECTED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.inflateMenu(R.menu.menu_home)
        binding.toolbar.setOnMenuItemClickListener(ToolbarMenuListener(this))
        binding.toolbar.setNavigationOnClickListener(DrawerOpenListener(this))

        // The handler is a raw Function1; the adapter reads no result from it.
        @Suppress("UNCHECKED_CAST")
        val onNavClick = NavItemClickHandler(this) as Function1<NavItem, Unit>
        binding.navList.adapter = NavAdapter(onNavClick).apply {
            submitList(NavItem.items)
        }

        // Set before the view is attached, so the globe turns from the start.
        binding.ballView.animating = true

        binding.serverCard.setOnClickListener {
            startActivity(Intent(this, NodeListActivity::class.java))
        }
        // Only DISCONNECTED starts a connection; CONNECTING, CONNECTED and DISCONNECTING all call
        // VpnManager.disconnect(). Until the first state arrives, vpnState keeps its initial
        // DISCONNECTED.
        binding.connectButton.setOnClickListener {
            if (vpnState == VpnState.DISCONNECTED) connect() else VpnManager.disconnect()
        }

        lifecycleScope.launch {
            // The stored mode's tab is selected before the listener is added, so it asks nothing.
            binding.vpnModeTabs.getTabAt(LocalStore.vpnModeFlow().first().ordinal)?.select()
            binding.vpnModeTabs.addOnTabSelectedListener(VpnTabSelectionListener(this@MainActivity))
        }
        lifecycleScope.launch {
            // Runs on every stored change. A null server means nothing has been picked, so the
            // automatic label and the default flag are shown.
            LocalStore.vpnServerFlow().collect { server ->
                if (server == null) {
                    binding.serverName.setText(R.string.home_server_auto)
                    binding.serverFlag.setImageResource(R.drawable.flag_default)
                } else {
                    binding.serverName.text = NationalFlag.getCountryName(server.country)
                    binding.serverFlag.setImageResource(NationalFlag.findNationFlag(server.country))
                }
            }
        }
        lifecycleScope.launch {
            // The when is used as an expression and covers all four states. Adding a new VpnState
            // value therefore stops compilation here until that value is given a label.
            VpnManager.stateFlow().collect { state ->
                vpnState = state
                binding.connectButton.setText(
                    when (state) {
                        VpnState.DISCONNECTED -> R.string.home_connect
                        VpnState.CONNECTING -> R.string.home_connecting
                        VpnState.CONNECTED -> R.string.disconnect
                        VpnState.DISCONNECTING -> R.string.home_disconnecting
                    }
                )
            }
        }
        lifecycleScope.launch {
            loadMainAd()
        }
    }

    // Connects to the stored server, or else to the best server of the stored mode once one has a
    // measured ping.
    private fun connect() {
        // A stored server wins; otherwise the repository's default for the stored mode is
        // converted and used. If both are null, the tap does nothing and no message is shown.
        lifecycleScope.launch {
            val server = LocalStore.vpnServerFlow().first()
                ?: VpnServerRepository.getDefaultVpnServer(LocalStore.vpnModeFlow().first())
                    ?.let { toDataVpnServer(it) }
            if (server != null) {
                VpnManager.connect(server, MainActivity::class.java.name)
            }
        }
    }

    companion object {
        /**
         * JvmStatic, so Java code can call it as a static method on MainActivity.
         */
        @JvmStatic
        fun getBinding(activity: MainActivity): ActivityMainBinding = activity.binding

        // A short note naming the mode just chosen, by its tab's label.
        fun showModeHint(activity: MainActivity, mode: VpnMode) {
            val label = getBinding(activity).vpnModeTabs.getTabAt(mode.ordinal)?.text
            Toast.makeText(activity, activity.getString(R.string.home_mode_hint, label), Toast.LENGTH_SHORT).show()
        }
    }
}
