package app.vpn

import j.a.a.j.y

/**
 * Removes the same listener instance that was registered.
 */
internal class ByteCountUnregisterAction(private val listener: y.a) : () -> Unit {
  override fun invoke() {
    y.t(listener)
  }
}
