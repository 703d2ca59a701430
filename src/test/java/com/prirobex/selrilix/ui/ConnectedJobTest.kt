/*
 * Connects to a stored OpenVPN UDP server from home and checks what the connected screen shows for
 * that connection. It checks the country and city text with the flag, a running duration, byte
 * totals fed through VpnStatus, and the location passed to the map page. View reads go through
 * onUi so they run on the main thread, and the test disconnects at the end so the next test starts
 * disconnected.
 */
package com.prirobex.selrilix.ui

import app.analytics.NationalFlag
import app.local.store.LocalStore
import app.selrilix.tasks.VpnServerUtilKt.buildVpnServer
import app.vpn.runTill
import app.vpn.connectedScreen
import app.vpn.disconnected
import app.vpn.onUi
import app.vpn.startHome
import com.prirobex.selrilix.data.VpnServer
import com.prirobex.selrilix.ui.home.MainActivity
import de.blinkt.openvpn.core.VpnStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectedJobTest {

    // Home connects the stored OpenVPN server: the connected screen shows the server's country and
    // city with its flag, the running duration, the fed down / up totals, the map page with the
    // server's location set, and back returns home.
    @Test
    fun connectedScreenShowsTheConnection() {
        val host = startHome()
        LocalStore.setVpnServer(buildVpnServer("127.0.0.31", VpnServer.Protocol.OPENVPN_UDP, "de"))
        host.runTill("server stored") { LocalStore.getVpnServer()?.ip == "127.0.0.31" }
        host.runTill("server list") { app.repository.VpnServerRepository.serverList.value.isNotEmpty() }
        host.tap("connect_button")
        val screen = host.connectedScreen()
        val b = screen.binding

        // The expected text joins the country name and the city with no separator.
        assertEquals(NationalFlag.getCountryName("de") + "Frankfurt", onUi { b.countryName.text.toString() })
        assertEquals(NationalFlag.findNationFlag("de"), onUi { shadowOf(b.countryIcon.drawable).createdFromResId })
        // The pattern accepts 01 to 59 seconds but not 00, so it passes only once the clock has
        // started and within its first minute.
        host.runTill("duration") { onUi { b.durationText.text.matches(Regex("00h 00m (0[1-9]|[1-5][0-9])s")) } }

        // The counts are fed again on each pass until the screen shows them. Sizes use units of
        // 1024: 3*1024*1024 bytes is 3.0 MB and 1536 bytes is 1.5 KB.
        host.runTill("totals") {
            VpnStatus.updateByteCount(3 * 1024 * 1024, 1536)
            onUi { b.downText.text.toString() == "↓3.0 MB" && b.upText.text.toString() == "↑1.5 KB" }
        }
        assertEquals("file:///android_asset/map.html", onUi { shadowOf(b.webView).lastLoadedUrl })
        // the stand-in location of 127.0.0.31
        host.runTill("map location") { onUi { shadowOf(b.webView).lastEvaluatedJavascript } == "setLocation(50.1109, 8.6821)" }

        host.tap("back_button")
        host.runUntil(MainActivity::class.java, 5_000)
        // Either flag is accepted, because the activity may be finishing or already destroyed by
        // the time this runs.
        assertTrue(onUi { screen.isFinishing || screen.isDestroyed })
        host.disconnected()
    }
}
