/*
 * Shows the server list as pages in a ViewPager under a tab bar, with a toolbar whose refresh
 * button is made visible and given a rotation to play. The pager adapter and the tab and click
 * listeners all receive this activity, and the refresh listener also gets the rotation built here.
 * Picking a server goes through selectServer, which stores the server, connects to it and closes
 * the screen.
 */
package com.prirobex.selrilix.ui.nodelist

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prirobex.selrilix.R
import com.prirobex.selrilix.data.VpnServer
import app.local.store.LocalStore
import app.nodelist.FinishOnClickListener
import app.nodelist.NodeListPagerAdapter
import app.nodelist.NodeListTabListener
import app.nodelist.NodeRefreshClickListener
import app.ui.binding.TabsBinding
import app.ui.binding.ToolbarBinding
import app.vpn.VpnManager
import app.vpn.ui.nodelist.NodeListFragment
import com.prirobex.selrilix.ui.requireView

class NodeListActivity : AppCompatActivity() {

    lateinit var binding: TabsBinding
    lateinit var refreshButton: AppCompatImageView

    // The page the pager adapter made; the refresh button refreshes its list.
    @JvmField
    var current: NodeListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout root must be a ConstraintLayout, or this cast throws.
        binding = layoutInflater.inflate(R.layout.activity_node_list, null, false).run {
            TabsBinding(
                this as ConstraintLayout,
                ToolbarBinding.bind(requireView(R.id.toolbar)),
                requireView(R.id.tab_layout),
                requireView(R.id.view_pager),
            )
        }
        setContentView(binding.root)

        binding.toolbar.titleText.setText(R.string.nodelist_title)
        binding.toolbar.backButton.setOnClickListener(FinishOnClickListener(this))

        refreshButton = binding.toolbar.refreshButton
        refreshButton.visibility = View.VISIBLE
        // One turn about the button's centre for each refresh that starts.
        val animation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // Linear motion at 1000 ms per 360 degrees gives a steady turn of 0.36 degrees per
            // millisecond.
            duration = 1000L
            interpolator = LinearInterpolator()
        }
        refreshButton.setOnClickListener(NodeRefreshClickListener(this, animation))

        binding.viewPager.adapter = NodeListPagerAdapter(this, this)
        // Only one tab is added. The tab listener is registered after it, so adding the tab
        // triggers no selection callback on that listener.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.nodelist_tab_free))
        binding.tabLayout.addOnTabSelectedListener(NodeListTabListener(this))
    }

    /**
     * Stores the picked server, connects to it with this screen as "from", and closes the list.
     */
    fun selectServer(server: VpnServer) {
        // The server is stored first, then connected to, and finish() runs as soon as the connect
        // call returns.
        LocalStore.setVpnServer(server)
        VpnManager.connect(server, NodeListActivity::class.java.name)
        finish()
    }
}
