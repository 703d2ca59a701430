/*
 * Pushes each non-null OpenVPN ConnectionStatus into a producer channel while its scope is active.
 * The message, code and intent are ignored, and so is the connected-profile callback.
 */
package app.vpn

import android.content.Intent
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.isActive

internal class StateListener(private val scope: ProducerScope<ConnectionStatus>) : VpnStatus.StateListener {
  override fun updateState(state: String?, message: String?, code: Int, status: ConnectionStatus?, intent: Intent?) {
    if (status != null) if (scope.isActive) {
      scope.trySend(status)
    }
  }

  override fun setConnectedVPN(uuid: String?) {
  }
}
