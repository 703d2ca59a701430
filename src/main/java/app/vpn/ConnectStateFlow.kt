/*
 * Adapts a strongSwan state flow into VpnState values, converting each upstream state by its
 * ordinal as it is collected.
 */
package app.vpn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import org.strongswan.android.logic.VpnStateService

class ConnectStateFlow(private val upstream: Flow<VpnStateService.State>) : Flow<VpnState> {
  override suspend fun collect(collector: FlowCollector<VpnState>) =
      upstream.collect { collector.emit(it.vpnState()) }

  // mapped by the declaration order of the charon states
  private fun VpnStateService.State.vpnState() =
      when (ordinal) {
        0 -> VpnState.DISCONNECTED
        1 -> VpnState.CONNECTING
        2 -> VpnState.CONNECTED
        3 -> VpnState.DISCONNECTING
        else -> throw NoWhenBranchMatchedException()
      }
}
