package app.vpn

import j.a.a.j.e
import j.a.a.j.y
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal object OpenVpnStateFlow {
  /**
   * Registers the listener and suspends until the producer closes, then unregisters it.
   */
  suspend operator fun invoke(scope: ProducerScope<e>) {
    val listener = StateListener(scope)
    y.b(listener)
    scope.awaitClose(StateUnregisterAction(listener))
  }
}
