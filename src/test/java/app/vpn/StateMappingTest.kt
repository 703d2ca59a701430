/*
 * Checks how OpenVPN and IKEv2 engine states become the app's VpnState. Every enum value is first
 * fed through OpenStateFlow and ConnectStateFlow as a finite flow. Then VpnStatus status updates
 * are pushed while OpenVpnManager.stateFlow() is collected live. The live part depends on call
 * order: the engine is set to not connected before collection starts, updates are pushed only
 * after a pause, and the state is set back to not connected afterwards.
 */
package app.vpn

import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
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
    /**
     * Runs once when the class loads, so StandInServers is started before any test in this class.
     */
    companion object {
        init {
            standin.StandInServers.start()
        }
    }

    @Test
    fun openVpnStates() {
        // This map must cover every ConnectionStatus value, which the size check below enforces;
        // adding a constant to the enum fails the test until it is mapped here.
        val expected = mapOf(
            ConnectionStatus.LEVEL_CONNECTED to VpnState.CONNECTED,
            ConnectionStatus.LEVEL_VPNPAUSED to VpnState.DISCONNECTED,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED to VpnState.CONNECTING,
            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET to VpnState.CONNECTING,
            ConnectionStatus.LEVEL_NONETWORK to VpnState.DISCONNECTED,
            ConnectionStatus.LEVEL_NOTCONNECTED to VpnState.DISCONNECTED,
            ConnectionStatus.LEVEL_START to VpnState.CONNECTING,
            ConnectionStatus.LEVEL_AUTH_FAILED to VpnState.DISCONNECTED,
            ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT to VpnState.DISCONNECTED,
            ConnectionStatus.UNKNOWN_LEVEL to VpnState.DISCONNECTED)
        assertEquals(ConnectionStatus.values().size, expected.size)
        val levels = ConnectionStatus.values().toList()
        // The expected list is built in enum order and has one entry per input, so the flow must
        // emit one VpnState for each level in the same order and must not drop or collapse
        // repeated states.
        assertEquals(levels.map { expected[it] }, runBlocking { OpenStateFlow(flowOf(*levels.toTypedArray())).toList() })

        // through the engine's status listener: the current state first, a state without a level is skipped
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED)
        val states = runBlocking {
            // The collector runs on Dispatchers.Default so it can receive updates while this
            // thread pushes them. Three values are expected: DISCONNECTED from the level set just
            // before, then CONNECTING from START and CONNECTED; the WAIT update has a null level
            // and yields nothing.
            val collected = async(Dispatchers.Default) { OpenVpnManager.stateFlow().take(3).toList() }
            // Gives the collector time to subscribe; updates pushed earlier would be missed, and
            // take(3) would then wait until the timeout.
            Thread.sleep(500)
            VpnStatus.updateStateString("WAIT", "", 0, null)
            VpnStatus.updateStateString("AUTH", "", 0, ConnectionStatus.LEVEL_START)
            VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED)
            // If fewer than three states arrive within 5 s, this throws and the test fails instead
            // of hanging.
            withTimeout(5_000) { collected.await() }
        }
        // Puts the engine back to not connected so later tests start from a disconnected state.
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED)
        assertEquals(listOf(VpnState.DISCONNECTED, VpnState.CONNECTING, VpnState.CONNECTED), states)
    }

    @Test
    fun ikev2States() {
        // The expected list pairs with the IKEv2 states in their declaration order.
        val states = VpnStateService.State.values()
        assertEquals(listOf(VpnState.DISCONNECTED, VpnState.CONNECTING, VpnState.CONNECTED, VpnState.DISCONNECTING),
            runBlocking { ConnectStateFlow(flowOf(*states)).toList() })
    }
}
