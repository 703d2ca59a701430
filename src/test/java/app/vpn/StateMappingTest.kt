package app.vpn

import j.a.a.j.e
import j.a.a.j.y
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.strongswan.android.logic.VpnStateService

// Job 7's state flows: each engine state as the app's VpnState.
@RunWith(RobolectricTestRunner::class)
class StateMappingTest {
    companion object {
        init {
            standin.StandInServers.start()
        }
    }

    @Test
    fun openVpnStates() {
        val expected = mapOf(
            e.LEVEL_CONNECTED to VpnState.CONNECTED,
            e.LEVEL_VPNPAUSED to VpnState.DISCONNECTED,
            e.LEVEL_CONNECTING_SERVER_REPLIED to VpnState.CONNECTING,
            e.LEVEL_CONNECTING_NO_SERVER_REPLY_YET to VpnState.CONNECTING,
            e.LEVEL_NONETWORK to VpnState.DISCONNECTED,
            e.LEVEL_NOTCONNECTED to VpnState.DISCONNECTED,
            e.LEVEL_START to VpnState.CONNECTING,
            e.LEVEL_AUTH_FAILED to VpnState.DISCONNECTED,
            e.LEVEL_WAITING_FOR_USER_INPUT to VpnState.DISCONNECTED,
            e.UNKNOWN_LEVEL to VpnState.DISCONNECTED)
        assertEquals(e.values().size, expected.size)
        val levels = e.values().toList()
        assertEquals(levels.map { expected[it] }, runBlocking { OpenStateFlow(flowOf(*levels.toTypedArray())).toList() })

        // through the engine's status listener: the current state first, a state without a level is skipped
        y.updateStateString("NOPROCESS", "", 0, e.LEVEL_NOTCONNECTED)
        val states = runBlocking {
            val collected = async(Dispatchers.Default) { OpenVpnManager.stateFlow().take(3).toList() }
            Thread.sleep(500)
            y.updateStateString("WAIT", "", 0, null)
            y.updateStateString("AUTH", "", 0, e.LEVEL_START)
            y.updateStateString("CONNECTED", "", 0, e.LEVEL_CONNECTED)
            withTimeout(5_000) { collected.await() }
        }
        y.updateStateString("NOPROCESS", "", 0, e.LEVEL_NOTCONNECTED)
        assertEquals(listOf(VpnState.DISCONNECTED, VpnState.CONNECTING, VpnState.CONNECTED), states)
    }

    @Test
    fun ikev2States() {
        val states = VpnStateService.State.values()
        assertEquals(listOf(VpnState.DISCONNECTED, VpnState.CONNECTING, VpnState.CONNECTED, VpnState.DISCONNECTING),
            runBlocking { ConnectStateFlow(flowOf(*states)).toList() })
    }
}
