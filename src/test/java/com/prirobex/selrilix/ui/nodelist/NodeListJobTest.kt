package com.prirobex.selrilix.ui.nodelist

import android.view.View
import android.widget.TextView
import app.analytics.NationalFlag
import app.local.store.LocalStore
import app.vpn.runTill
import app.vpn.client.store.VpnMode
import app.vpn.connectedScreen
import app.vpn.disconnected
import app.vpn.loggedEvents
import app.vpn.onUi
import app.vpn.startHome
import app.vpn.ui.nodelist.NodeListFragment
import com.prirobex.selrilix.R
import com.prirobex.selrilix.data.VpnServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.host.AppHost

@RunWith(RobolectricTestRunner::class)
class NodeListJobTest {

    private fun AppHost.openList(): NodeListFragment {
        tap("server_card")
        val list = runUntil(NodeListActivity::class.java, 10_000)
        return list.current!!.also { pinged(it) }
    }

    // fetched, then every server pinged (the stand-in servers refuse at once)
    private fun AppHost.pinged(fragment: NodeListFragment) = runTill("pinged list") {
        onUi { fragment.adapter.groups.isNotEmpty() && fragment.adapter.groups.all { g -> g.nodes.all { it.latency != null } } }
    }

    // From home: the list from /app/nodes grouped by country with name and flag, the unavailable
    // server busy, the pings reported; the refresh throttle; a group's first server connects.
    @Test
    fun serverListGroupsRefreshesAndConnectsAGroup() {
        val host = startHome()
        // the stores outlive a test in this JVM
        LocalStore.setVpnMode(VpnMode.AUTO)
        host.runTill("mode stored") { LocalStore.getVpnMode() == VpnMode.AUTO }
        val fragment = host.openList()
        val groups = onUi { fragment.adapter.groups }
        assertEquals(listOf("us", "gb", "de", "jp", "sg", "ca"), groups.map { it.countryCode })
        assertEquals(NationalFlag.getCountryName("gb"), groups[1].title)
        assertEquals(NationalFlag.findNationFlag("gb"), groups[1].flagResId)
        // AUTO lists all three protocols; Chicago is unavailable, so it is busy
        assertEquals(9, groups[0].nodes.size)
        assertEquals(3, groups[0].nodes.count { it.latency == Long.MAX_VALUE.toString() })
        // the header shows the best UDP server in AUTO mode
        assertEquals("2", fragment.selectedNode.protocol)
        assertEquals(NationalFlag.getCountryName(fragment.selectedNode.countryCode), onUi { fragment.countryName.text.toString() })
        host.runTill("vps_pings") { loggedEvents("vps_pings").isNotEmpty() }
        assertTrue(loggedEvents("vps_pings").single().contains("iplist1=127.0.0."))

        host.tap("iv_refresh")
        // the refresh started and its time was stored; a tap within 10 s only shows the toast
        assertTrue(host.current().getSharedPreferences("config", 0).getLong("refreshTime", 0) > 0)
        assertEquals(null, ShadowToast.getLatestToast())
        host.tap("iv_refresh")
        assertEquals("Please refresh it later", ShadowToast.getTextOfLatestToast())
        host.pinged(fragment)
        host.run(500)

        val gb = onUi { fragment.adapter.groups[1] }
        onUi {
            val list = fragment.listView
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_question)?.text?.startsWith(gb.title) == true }
            assertEquals("${gb.title} (3)", row.findViewById<TextView>(R.id.tv_question).text.toString())
            row.findViewById<View>(R.id.iv_indicator).performClick()
        }
        host.connectedScreen()
        val stored = LocalStore.getVpnServer()!!
        assertEquals("gb", stored.country)
        assertEquals(gb.nodes[0].ip, stored.ip)
        assertEquals(app.selrilix.tasks.VpnServerUtilKt.toVpnProtocol(gb.nodes[0]), stored.protocol)
        host.disconnected()
    }

    // In TCP mode only TCP servers are listed and the header's best server is a TCP one, whose
    // tap connects it; back closes the list.
    @Test
    fun tcpModeHeaderPicksBestTcpServer() {
        val host = startHome()
        LocalStore.setVpnMode(VpnMode.OPENVPN_TCP)
        host.runTill("mode stored") { LocalStore.getVpnMode() == VpnMode.OPENVPN_TCP }
        val fragment = host.openList()
        val groups = onUi { fragment.adapter.groups }
        assertTrue(groups.flatMap { it.nodes }.all { it.protocol == "1" })
        assertEquals(3, groups[0].nodes.size)
        assertEquals("1", fragment.selectedNode.protocol)
        host.tap("iv_back")
        host.runUntil(com.prirobex.selrilix.ui.home.MainActivity::class.java, 5_000)

        val again = host.openList()
        val best = again.selectedNode
        onUi { again.selectButton.performClick() }
        host.connectedScreen()
        val stored = LocalStore.getVpnServer()!!
        assertEquals(best.ip, stored.ip)
        assertEquals(VpnServer.Protocol.OPENVPN_TCP, stored.protocol)
        host.disconnected()
    }
}
