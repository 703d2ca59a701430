/*
 * Handles switching between VPN mode tabs, where tab positions must match VpnMode ordinals one to
 * one. Selecting a different mode clears the stored server, stores the new mode, then looks up and
 * stores a best server for it. While the connection is not disconnected, a confirmation dialog
 * comes first. Confirming disconnects and does the lookup on a global IO coroutine, while
 * cancelling reselects the stored mode's tab.
 */
package app.home.flow

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.local.store.LocalStore
import app.local.store.VpnMode
import app.repository.VpnServerRepository
import app.vpn.VpnManager
import app.vpn.VpnState
import com.google.android.material.tabs.TabLayout
import com.prirobex.selrilix.R
import com.prirobex.selrilix.ui.home.MainActivity
import app.selrilix.tasks.VpnServerUtilKt.toDataVpnServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class VpnTabSelectionListener(private val activity: MainActivity) :
    TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.lifecycleScope.launch {
            val currentMode = LocalStore.vpnModeFlow().first()
            // This early return also ends the callback fired when restoreTab reselects the stored
            // mode's tab, so reverting does not reopen the dialog.
            if (currentMode.ordinal == tab.position) return@launch

            val vpnState = VpnManager.stateFlow().first()
            if (vpnState != VpnState.DISCONNECTED) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.disconnect_question)
                    .setMessage(R.string.disconnect_active_connection)
                    .setOnCancelListener { restoreTab() }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> restoreTab() }
                    .setPositiveButton(R.string.disconnect) { _, _ ->
                        VpnManager.disconnect()
                        LocalStore.setVpnServer(null)
                        val vpnMode = VpnMode.values()[tab.position]
                        LocalStore.setVpnMode(vpnMode)
                        // GlobalScope lets the lookup finish even if the activity goes away, and
                        // the IO dispatcher keeps it off the main thread.
                        GlobalScope.launch(Dispatchers.IO) {
                            ModeStateUpdate(vpnMode).update()
                        }
                        showFirstClickPrompt(vpnMode)
                    }
                    .show()
            } else {
                LocalStore.setVpnServer(null)
                val vpnMode = VpnMode.values()[tab.position]
                LocalStore.setVpnMode(vpnMode)
                // This path runs the lookup on the lifecycle coroutine's main dispatcher, unlike
                // the confirmed path.
                val server = VpnServerRepository.getBestServer(vpnMode)
                LocalStore.setVpnServer(server?.let { toDataVpnServer(it) })
                showFirstClickPrompt(vpnMode)
            }
        }
    }

    // Selects the tab of the stored mode again
    private fun restoreTab() {
        activity.lifecycleScope.launch {
            MainActivity.getBinding(activity).vpnModeTabs.getTabAt(LocalStore.vpnModeFlow().first().ordinal)?.select()
        }
    }

    private fun showFirstClickPrompt(vpnMode: VpnMode) {
        val clickCount = LocalStore.getClickCount(vpnMode)
        // With a count of 0 the hint shows and 1 is stored, so each mode shows its hint once.
        if (clickCount < 1) {
            MainActivity.showModeHint(activity, vpnMode)
            LocalStore.setClickCount(vpnMode, clickCount + 1)
        }
    }

    class ModeStateUpdate(private val vpnMode: VpnMode) {
        fun update() {
            val server = VpnServerRepository.getBestServer(vpnMode)
            LocalStore.setVpnServer(server?.let { toDataVpnServer(it) })
        }
    }
}
