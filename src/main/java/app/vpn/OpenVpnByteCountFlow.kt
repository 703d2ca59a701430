/*
 * Registers a ByteCountListener that feeds the producer channel, suspends until the channel
 * closes, then unregisters that same listener.
 */
package app.vpn

import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal object OpenVpnByteCountFlow {
  suspend operator fun invoke(scope: ProducerScope<ByteCount>) {
    val listener = ByteCountListener(scope)
    VpnStatus.addByteCountListener(listener)
    scope.awaitClose(ByteCountUnregisterAction(listener))
  }
}
