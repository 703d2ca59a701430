/*
 * Removes the given StateListener from VpnStatus when invoked as a close action.
 */
package app.vpn

import de.blinkt.openvpn.core.VpnStatus

internal class StateUnregisterAction(private val listener: StateListener) : () -> Unit {
  override fun invoke() {
    VpnStatus.removeStateListener(listener)
  }
}
