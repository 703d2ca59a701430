/*
 * Checks how CountryGroupFlow turns a server list into country groups, and how ServerListObserver
 * fills NodeListFragment's header and list for each VpnMode. It also checks the vps_pings
 * analytics event that pingAll logs. Groups come from one emission of a fixed flow. The fragment
 * is built by hand with plain views on the main thread. The stored mode and server are saved and
 * put back around the test that changes them. The report helper swaps
 * VpnServerRepository.serverList for loopback servers while pinging, then restores it.
 */
package app.repository

import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.analytics.NationalFlag
import app.local.store.LocalStore
import app.nodelist.expandable.NodeExpandableAdapter
import app.repository.VpnServer2.Protocol.IKEV2
import app.repository.VpnServer2.Protocol.OPENVPN_TCP
import app.repository.VpnServer2.Protocol.OPENVPN_UDP
import app.selrilix.tasks.VpnServerUtilKt
import app.vpn.client.store.VpnMode
import app.vpn.model.CountryGroup
import app.vpn.ui.nodelist.NodeListFragment
import app.vpn.ui.nodelist.ServerListObserver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import standin.host.AppHost
import java.util.concurrent.Callable

// Job 6's rules: servers grouped by country in ping order, the best server for the mode, the
// vps_pings report.
@RunWith(RobolectricTestRunner::class)
class CountryGroupRulesTest {
    /**
     * Runs once when the class loads, before its first test.
     */
    companion object {
        init {
            standin.StandInServers.start()
        }
    }

    /**
     * Builds a server whose city is derived from its ip, with usage 0.5 and available unless
     * given; a null ping means the server is not yet measured.
     */
    private fun server(ip: String, country: String, protocol: VpnServer2.Protocol, ping: Long?, usage: Float = 0.5f,
                       available: Boolean = true) = VpnServer2(ip, protocol, country, "city$ip", usage, available, ping)

    /**
     * A mixed set: us has a TCP server at 5 ms, UDP servers at 20 and 50, and one unmeasured; de
     * has 15 ms UDP, an IKEv2 server and one unmeasured; jp has only Long.MAX_VALUE.
     */
    private val servers = listOf(
        server("1.0.0.1", "us", OPENVPN_UDP, 50, 0.37f),
        server("1.0.0.2", "de", OPENVPN_UDP, null),
        server("1.0.0.3", "us", OPENVPN_UDP, 20),
        server("1.0.0.4", "us", OPENVPN_TCP, 5, 0.1f),
        server("1.0.0.5", "de", OPENVPN_UDP, 15, 0.999f),
        server("1.0.0.6", "jp", OPENVPN_UDP, Long.MAX_VALUE),
        server("1.0.0.7", "de", IKEV2, 40),
        server("1.0.0.8", "us", OPENVPN_UDP, null))

    /**
     * Takes the first grouping CountryGroupFlow emits for the given list.
     */
    private fun groups(list: List<VpnServer2>) = runBlocking { CountryGroupFlow(flowOf(list)).first() }

    /**
     * Polls every 20 ms for up to 5 s for a stored value, then asserts.
     */
    private fun awaitStored(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(check())
    }

    @Test
    fun groupedByCountryInPingOrder() {
        val groups = groups(servers)
        // Countries are ordered by their fastest server: us at 5 ms, de at 15 ms, and jp with only
        // Long.MAX_VALUE.
        assertEquals(listOf("us", "de", "jp"), groups.map { it.countryCode })
        assertEquals(listOf("United States", "Germany", "Japan"), groups.map { it.title })
        assertEquals(NationalFlag.findNationFlag("de"), groups[1].flagResId)
        // fastest first, then no ping yet, then failed
        assertEquals(listOf("1.0.0.4", "1.0.0.3", "1.0.0.1", "1.0.0.8"), groups[0].nodes.map { it.ip })
        assertEquals(listOf("1.0.0.5", "1.0.0.7", "1.0.0.2"), groups[1].nodes.map { it.ip })
        val best = groups[1].nodes[0]
        // Node fields are strings. Usage 0.999 stays "0.999", the protocol is its ordinal
        // (OPENVPN_UDP is 2), and the latency is the ping in ms.
        assertEquals(listOf("de", "city1.0.0.5", "0.999", "2", "15"), listOf(best.countryCode, best.name, best.load, best.protocol, best.latency))
        assertEquals(listOf("1", "0"), listOf(groups[0].nodes[0].protocol, groups[1].nodes[1].protocol))
        // An unmeasured ping becomes a null latency, and a failed one becomes the text of
        // Long.MAX_VALUE.
        assertEquals(listOf(null, Long.MAX_VALUE.toString()), listOf(groups[1].nodes[2].latency, groups[2].nodes[0].latency))
    }

    @Test
    fun bestServerForTheMode() {
        val savedMode = LocalStore.getVpnMode()
        val savedServer = LocalStore.getVpnServer()
        // Builds the fragment on the main thread and sets its views directly, so the observer can
        // fill them without attaching the fragment.
        val fragment = AppHost.onMain(Callable {
            val context = RuntimeEnvironment.getApplication()
            NodeListFragment().apply {
                progressBar = ProgressBar(context)
                listView = ExpandableListView(context)
                countryName = TextView(context)
                selectButton = ImageView(context)
                flagImage = ImageView(context)
                loadText = TextView(context)
                pingText = TextView(context)
                adapter = NodeExpandableAdapter(context, emptyList(), this)
            }
        })
        val observer = ServerListObserver(fragment)
        // Stores the mode and waits until it reads back, so the observer sees it when it gets the
        // groups on the main thread.
        fun show(mode: VpnMode, list: List<VpnServer2>) {
            LocalStore.setVpnMode(mode)
            awaitStored { LocalStore.getVpnMode() == mode }
            AppHost.onMain(Runnable { observer.onChanged(groups(list)) })
        }
        fun header() = AppHost.onMain(Callable {
            listOf(fragment.selectedNode?.ip, fragment.countryName.text.toString(), fragment.pingText.text.toString(),
                fragment.loadText.text.toString(), fragment.selectButton.isSelected.toString())
        })
        fun listed() = fragment.adapter.groups.map { group -> group.countryCode + group.nodes.map { it.ip } }
        try {
            // selectButton reads true in AUTO, where the best server is this stored one, and false
            // in OPENVPN_TCP, where the best server is 1.0.0.4.
            LocalStore.setVpnServer(VpnServerUtilKt.buildVpnServer("1.0.0.5", com.prirobex.selrilix.data.VpnServer.Protocol.OPENVPN_UDP, "de"))
            awaitStored { LocalStore.getVpnServer()?.ip == "1.0.0.5" }
            // AUTO lists every server but picks the fastest measured OpenVPN UDP one
            show(VpnMode.AUTO, servers)
            // Load 0.999 shows as 99% and 0.1 as 10%, so the load is cut to a whole percent, not
            // rounded.
            assertEquals(listOf("1.0.0.5", "Germany", "15 ms", "99%", "true"), header())
            assertEquals(listOf("us[1.0.0.4, 1.0.0.3, 1.0.0.1, 1.0.0.8]", "de[1.0.0.5, 1.0.0.7, 1.0.0.2]", "jp[1.0.0.6]"), listed())

            // OPENVPN_TCP leaves one server, so only us is listed, and its 5 ms server fills the
            // header.
            show(VpnMode.OPENVPN_TCP, servers)
            assertEquals(listOf("1.0.0.4", "United States", "5 ms", "10%", "false"), header())
            assertEquals(listOf("us[1.0.0.4]"), listed())

            show(VpnMode.IKEV2, servers)
            assertEquals(listOf("de[1.0.0.7]"), listed())
            assertEquals("1.0.0.7", header()[0])

            // no server measured: the header keeps the last best server
            val chosen = fragment.selectedNode
            // Only unmeasured or failed UDP servers remain, so there is no best server:
            // selectedNode stays the same object while the list still changes.
            show(VpnMode.OPENVPN_UDP, servers.filter { it.ping == null || it.ping == Long.MAX_VALUE })
            assertSame(chosen, fragment.selectedNode)
            assertEquals(listOf("de[1.0.0.2]", "jp[1.0.0.6]", "us[1.0.0.8]"), listed())
        } finally {
            // Puts back the mode and server read at the start and waits for both, so later tests
            // see the store as it was.
            LocalStore.setVpnMode(savedMode)
            LocalStore.setVpnServer(savedServer)
            awaitStored { LocalStore.getVpnMode() == savedMode && LocalStore.getVpnServer() == savedServer }
        }
    }

    // Pings [count] available loopback servers (and one unavailable); returns the report's ip-list chunks
    private fun report(count: Int): List<String> {
        val end = System.currentTimeMillis() + 15_000
        // let the app's own fetch and first ping round finish
        while (VpnServerRepository.serverList.value.let { list -> list.isEmpty() || list.any { it.available && it.ping == null } } &&
            System.currentTimeMillis() < end) Thread.sleep(50)
        // The real list is saved to be put back after the ping, and the log is cleared so that
        // only events from this round are searched.
        val saved = VpnServerRepository.serverList.value
        ShadowLog.clear()
        VpnServerRepository.serverList.value = (1..count).map { server("127.0.9.$it", "us", OPENVPN_UDP, null) } +
            server("127.0.8.1", "us", OPENVPN_UDP, null, available = false)
        runBlocking { pingAll() }
        VpnServerRepository.serverList.value = saved
        // Takes the last vps_pings event that names the swapped servers. Without one, the error
        // lists the first 80 characters of each logged event.
        val event = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
            .lastOrNull { it.startsWith("vps_pings") && it.contains("127.0.9.") } ?: throw AssertionError("no report: " +
                ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.take(80) })
        assertTrue(event, event.contains("type=0"))
        assertFalse(event, event.contains("127.0.8.1"))
        // Chunks are parameters iplist1, iplist2 and so on. Sorting by number and comparing with
        // 1..n shows they are numbered without gaps.
        val chunks = Regex("iplist(\\d+)=([^,}]*)").findAll(event).sortedBy { it.groupValues[1].toInt() }.toList()
        assertEquals((1..chunks.size).map { "$it" }, chunks.map { it.groupValues[1] })
        for (chunk in chunks.map { it.groupValues[2] }) {
            // Each chunk is at most 100 characters and ends on a whole entry, not a trailing
            // separator.
            assertTrue(chunk, chunk.length <= 100 && !chunk.endsWith("|"))
        }
        return chunks.map { it.groupValues[2] }
    }

    @Test
    fun pingReportListsEveryServerInChunks() {
        // Entries are joined by '|'; cutting at the last '-' leaves the ip. The sorted comparison
        // shows that each of the 20 ips appears exactly once.
        val ips = report(20).flatMap { it.split("|") }.map { it.substringBeforeLast("-") }
        assertEquals((1..20).map { "127.0.9.$it" }.sorted(), ips.sorted())
        // 7 fixed keys and at most 18 chunks: an event takes 25 parameters
        assertEquals(18, report(150).size)
    }
}
