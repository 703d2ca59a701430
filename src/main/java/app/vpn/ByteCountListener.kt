/*
 * Forwards each OpenVPN byte-count update into a producer channel as a ByteCount.
 */
package app.vpn

import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.channels.ProducerScope

internal class ByteCountListener(private val scope: ProducerScope<ByteCount>) : VpnStatus.ByteCountListener {
  override fun updateByteCount(in_l: Long, out_l: Long, in_diff: Long, out_diff: Long) {
    // Integer halving applies only to the deltas (a delta of 5 becomes 2); the totals pass through
    // unchanged.
    scope.trySend(ByteCount(in_diff / 2, in_l, out_diff / 2, out_l))
  }
}
