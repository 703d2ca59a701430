/*
 * Removes the given byte-count listener from VpnStatus when invoked as a close action.
 */
package app.vpn

import de.blinkt.openvpn.core.VpnStatus

internal class ByteCountUnregisterAction(private val listener: VpnStatus.ByteCountListener) : () -> Unit {
  override fun invoke() {
    VpnStatus.removeByteCountListener(listener)
  }
}
