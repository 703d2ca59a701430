/*
 * Sends OpenVPN connection status changes into a producer channel through a StateListener. It
 * suspends until the channel closes, then removes that listener from VpnStatus.
 */
package app.vpn

import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal object OpenVpnStateFlow {
  suspend operator fun invoke(scope: ProducerScope<ConnectionStatus>) {
    val listener = StateListener(scope)
    VpnStatus.addStateListener(listener)
    scope.awaitClose(StateUnregisterAction(listener))
  }
}
