/*
 * Adapts an OpenVPN connection status flow into VpnState values, converting each status by its
 * ordinal as it is collected.
 */
package app.vpn

import de.blinkt.openvpn.core.ConnectionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class OpenStateFlow(private val upstream: Flow<ConnectionStatus>) : Flow<VpnState> {
  override suspend fun collect(collector: FlowCollector<VpnState>) =
      upstream.collect { collector.emit(it.vpnState()) }

  // grouped by the declaration order of the connection statuses
  private fun ConnectionStatus.vpnState() =
      when (ordinal) {
        // Only ordinal 0 counts as connected; 2, 3 and 6 count as connecting, and the other six as
        // disconnected.
        0 -> VpnState.CONNECTED
        1,
        4,
        5,
        7,
        8,
        9 -> VpnState.DISCONNECTED
        2,
        3,
        6 -> VpnState.CONNECTING
        else -> throw NoWhenBranchMatchedException()
      }
}
