package app.vpn

import j.a.a.j.y

/**
 * Removes the same listener instance that was registered.
 */
internal class StateUnregisterAction(private val listener: StateListener) : () -> Unit {
  override fun invoke() {
    y.u(listener)
  }
}
