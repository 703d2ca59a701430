package app.vpn

import android.app.AlertDialog
import app.local.store.LocalStore
import app.selrilix.tasks.AppStateHolder
import app.selrilix.tasks.VpnServerUtilKt.buildVpnServer
import app.vpn.client.store.VpnMode
import com.prirobex.selrilix.data.VpnServer
import com.prirobex.selrilix.ui.ConnectedActivity
import com.prirobex.selrilix.ui.home.MainActivity
import com.prirobex.selrilix.ui.nodelist.NodeListActivity
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import standin.StandInServers
import standin.host.AppHost
import com.prirobex.selrilix.reachHome
import com.prirobex.selrilix.await

// Shared by the job tests of the server list, the VPN and the connected screen.
internal fun <T> onUi(block: () -> T): T = AppHost.onMain(Callable { block() })

/** Runs the app until cond (checked on the test thread) holds. */
internal fun AppHost.runTill(what: String, millis: Long = 30_000, cond: () -> Boolean) = await(what, millis, cond)

/** Starts the app as a user does, accepting the privacy agreement, up to the home screen. */
internal fun startHome(): AppHost {
    StandInServers.start()
    return AppHost().apply { reachHome() }
}

/** The connected screen once reached, with any full-screen ad above it closed. */
internal fun AppHost.connectedScreen(): ConnectedActivity {
    runTill("connected screen") { reached().any { it is ConnectedActivity && !it.isFinishing } }
    run(1_000)
    repeat(5) { if (current() !is ConnectedActivity) { back(); run(300) } }
    return runUntil(ConnectedActivity::class.java, 1_000)
}

internal fun vpnState(): VpnState? = runBlocking { withTimeoutOrNull(5_000) { VpnManager.stateFlow().first() } }

internal fun AppHost.disconnected() {
    VpnManager.disconnect()
    runTill("disconnected") { VpnManager.connectedAt == null && vpnState() == VpnState.DISCONNECTED }
}

internal fun loggedEvents(name: String): List<String> =
    ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("$name {") }

@RunWith(RobolectricTestRunner::class)
class VpnJobTest {

    // Home in IKEv2 mode: connect picks the best IKEv2 server, the connected screen opens (without
    // the OpenVPN speed display), and disconnect ends it; both events are reported.
    @Test
    fun ikev2ConnectAndDisconnectFromHome() {
        val host = startHome()
        LocalStore.setVpnMode(VpnMode.IKEV2)
        LocalStore.setVpnServer(null)
        host.runTill("mode stored") { LocalStore.getVpnMode() == VpnMode.IKEV2 && LocalStore.getVpnServer() == null }
        host.tap("connect_button")
        val connected = host.connectedScreen()
        assertEquals(VpnState.CONNECTED, vpnState())
        assertEquals(VpnServer.Protocol.IKEV2, LocalStore.getVpnServer()!!.protocol)
        assertEquals(android.view.View.GONE, onUi { connected.binding.speedGroup.visibility })
        host.runTill("vps_connect") { loggedEvents("vps_connect").isNotEmpty() }
        val event = loggedEvents("vps_connect").single()
        assertTrue(event, event.contains("status=0") && event.contains("type=0") && event.contains("type_real=2"))

        host.back()
        host.runUntil(MainActivity::class.java, 5_000)
        host.tap("connect_button")
        host.runTill("disconnected") { vpnState() == VpnState.DISCONNECTED && VpnManager.connectedAt == null }
        host.runTill("vps_disc") { loggedEvents("vps_disc").isNotEmpty() }
        assertTrue(loggedEvents("vps_disc").single().contains("ip=" + LocalStore.getVpnServer()!!.ip))
    }

    // OpenVPN TCP with a per-app selection (then with the app routing itself too), then UDP without
    // one: the profile from the template carries the server, the protocol and the apps; byte counts
    // reach VpnManager while connected.
    @Test
    fun openVpnTcpAndUdpProfilesAndByteCounts() {
        val host = startHome()
        LocalStore.setProxyApps(setOf("org.example.browser"))
        host.runTill("apps stored") { runBlocking { LocalStore.proxyAppsFlow().first() } != null }
        VpnManager.connect(buildVpnServer("127.0.0.21", VpnServer.Protocol.OPENVPN_TCP, "gb"), null)
        host.connectedScreen()
        val tcp = ProfileManager.getConnectedProfile()
        assertEquals("127.0.0.21", tcp.serverName)
        assertFalse(tcp.useUdp)
        assertEquals("127.0.0.21 (gb)", tcp.mName)
        assertEquals(setOf("org.example.browser"), tcp.mAllowedAppsVpn)
        assertFalse(tcp.mAllowedAppsVpnAreDisallowed)
        assertEquals(VpnState.CONNECTED, vpnState())

        // fed until the byte-count collector, started on connecting, hears it
        host.runTill("byte count") {
            VpnStatus.updateByteCount(0, 0)
            VpnStatus.updateByteCount(4096, 1000)
            VpnManager.byteCount?.downTotal == 4096L
        }
        VpnStatus.updateByteCount(6144, 3000)
        host.runTill("byte count") { VpnManager.byteCount?.upTotal == 3000L }
        // rates are half the change and keep their highest value
        assertEquals(ByteCount(2048, 6144, 1000, 3000), VpnManager.byteCount)
        host.disconnected()
        assertEquals(null, ProfileManager.getConnectedProfile())
        host.runTill("vps_disc") { loggedEvents("vps_disc").isNotEmpty() }
        assertTrue(loggedEvents("vps_disc").single().contains("down_total="))

        // set to route itself (network 1), the app joins the selection in the tunnel
        val config = AppStateHolder.configFlow.value!!
        AppStateHolder.configFlow.value = config.copy(global = config.global.copy(network = 1))
        VpnManager.connect(buildVpnServer("127.0.0.22", VpnServer.Protocol.OPENVPN_TCP, "gb"), null)
        host.runTill("routing itself") { vpnState() == VpnState.CONNECTED && ProfileManager.getConnectedProfile()?.serverName == "127.0.0.22" }
        AppStateHolder.configFlow.value = config
        assertEquals(setOf("org.example.browser", host.current().packageName), ProfileManager.getConnectedProfile().mAllowedAppsVpn)
        host.disconnected()

        LocalStore.setProxyApps(null)
        host.runTill("apps cleared") { runBlocking { LocalStore.proxyAppsFlow().first() } == null }
        VpnManager.connect(buildVpnServer("127.0.0.31", VpnServer.Protocol.OPENVPN_UDP, "de"), null)
        host.runTill("udp connected") { vpnState() == VpnState.CONNECTED }
        val udp = ProfileManager.getConnectedProfile()
        assertEquals("127.0.0.31", udp.serverName)
        assertTrue(udp.useUdp)
        // without a selection the app itself is left out of the tunnel
        assertEquals(setOf(host.current().packageName), udp.mAllowedAppsVpn)
        assertTrue(udp.mAllowedAppsVpnAreDisallowed)
        host.runTill("vps_connect") { loggedEvents("vps_connect").size == 3 }
        assertTrue(loggedEvents("vps_connect").all { it.contains("status=0") })
        assertTrue(loggedEvents("vps_connect").any { it.contains("type_real=0") })
        assertTrue(loggedEvents("vps_connect").any { it.contains("type_real=1") })
        host.disconnected()
    }

    // A tunnel that never comes up: after 45 s the connect gives up, reports the failure and asks
    // the user; "Change server" opens the server list, "Try again" connects.
    @Test
    fun connectTimeOutShowsConnectionFailed() {
        val host = startHome()
        VpnManager.connect(buildVpnServer("127.0.0.51", VpnServer.Protocol.OPENVPN_UDP, "sg"), null)
        // The host starts the OpenVPN service only when it runs the app, so nothing connects now.
        Thread.sleep(46_000)
        host.runTill("dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Connection Failed", org.robolectric.Shadows.shadowOf(dialog).title.toString())
        assertEquals(VpnState.DISCONNECTED, vpnState())
        assertTrue(loggedEvents("vps_connect").single().contains("status=1"))

        onUi { dialog.getButton(AlertDialog.BUTTON_POSITIVE).also { assertEquals("Change server", it.text) }.performClick() }
        host.runUntil(NodeListActivity::class.java, 5_000)
        host.back()
        host.runUntil(MainActivity::class.java, 5_000)
        onUi { dialog.getButton(AlertDialog.BUTTON_NEGATIVE).also { assertEquals("Try again", it.text) }.performClick() }
        host.connectedScreen()
        assertEquals("127.0.0.51", ProfileManager.getConnectedProfile().serverName)
        host.disconnected()
    }
}
