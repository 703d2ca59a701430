/*
 * Checks LocalStore's defaults on an empty store, and that each setting keeps its value on its
 * own. The plain setters are checked by polling with eventually. The suspend writers are awaited
 * with runBlocking and read back at once. clear empties the settings DataStore and the stored
 * server both before and after the test, so the defaults hold and no value leaks into other tests.
 */
package app.local.store

import androidx.datastore.preferences.core.edit
import app.selrilix.tasks.VpnServerUtilKt
import com.prirobex.selrilix.data.VpnServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// What the screens read before the user chose anything (jobs 2, 3, 7, 9, 10), and that each
// setting keeps its own value.
@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {
    companion object {
        init {
            standin.StandInServers.start()
        }
    }

    /**
     * Polls every 20 ms for up to 5 s, then asserts once more, so a timeout fails with the given
     * message.
     */
    private fun eventually(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(what, check())
    }

    /**
     * Reads the first value SettingSwitchFlow derives from the stored notification flag.
     */
    private fun switch() = runBlocking { SettingSwitchFlow(LocalStore.settingsStore.notificationFlow()).first() }

    /**
     * The server is also reset through its own setter, and the wait lasts until it reads back
     * null.
     */
    private fun clear() {
        runBlocking { LocalStore.settingsStore.edit { it.clear() } }
        LocalStore.setVpnServer(null)
        eventually("no server") { LocalStore.getVpnServer() == null }
    }

    @Test
    fun defaultsThenOwnValues() {
        clear()
        try {
            assertEquals(VpnMode.AUTO, LocalStore.getVpnMode())
            assertNull(LocalStore.getVpnServer())
            assertNull(runBlocking { LocalStore.proxyAppsFlow().first() })
            assertFalse("notification switch", switch())
            // There is one click count per VpnMode, and all are 0 before any is set.
            assertEquals(listOf(0, 0, 0, 0), VpnMode.values().map { LocalStore.getClickCount(it) })
            assertTrue("privacy agreement shown", runBlocking { PrivacyAgreementReader().read() })

            LocalStore.setVpnMode(VpnMode.IKEV2)
            eventually("mode") { LocalStore.getVpnMode() == VpnMode.IKEV2 }
            LocalStore.setClickCount(VpnMode.OPENVPN_TCP, 3)
            LocalStore.setClickCount(VpnMode.AUTO, 1)
            // Counts come back in VpnMode.values() order. AUTO is first and OPENVPN_TCP third, so
            // 1 and 3 land there while the others stay 0.
            eventually("counts") { VpnMode.values().map { LocalStore.getClickCount(it) } == listOf(1, 0, 3, 0) }
            LocalStore.setClickCount(VpnMode.IKEV2, 2)
            LocalStore.setClickCount(VpnMode.OPENVPN_UDP, 4)
            eventually("counts") { VpnMode.values().map { LocalStore.getClickCount(it) } == listOf(1, 4, 3, 2) }

            LocalStore.setProxyApps(setOf("a.b", "c.d"))
            eventually("apps") { runBlocking { LocalStore.proxyAppsFlow().first() } == setOf("a.b", "c.d") }
            // Setting null removes the app set, so the flow emits null again rather than an empty
            // set.
            LocalStore.setProxyApps(null)
            eventually("apps removed") { runBlocking { LocalStore.proxyAppsFlow().first() } == null }

            val server = VpnServerUtilKt.buildVpnServer("127.0.0.9", VpnServer.Protocol.OPENVPN_TCP, "de")
            LocalStore.setVpnServer(server)
            eventually("server") { LocalStore.getVpnServer() == server }
            LocalStore.setVpnServer(null)
            eventually("server removed") { LocalStore.getVpnServer() == null }

            runBlocking { PrivacyAgreementWriter(false).write() }
            assertFalse(runBlocking { PrivacyAgreementReader().read() })
            // After the switch is written, the mode set earlier still reads IKEV2, so this write
            // left the other keys alone.
            runBlocking { setSettingSwitchJob(true) }
            assertTrue(switch())
            assertEquals(VpnMode.IKEV2, LocalStore.getVpnMode())
        } finally {
            clear()
        }
    }
}
