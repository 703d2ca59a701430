/*
 * Relays strongSwan VPN state into a producer channel by binding the state service with a
 * StateServiceConnection. It then suspends until the channel closes and unbinds that same
 * connection.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import app.selrilix.tasks.application
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.strongswan.android.logic.VpnStateService

internal object CharonStateFlow {
  suspend operator fun invoke(scope: ProducerScope<VpnStateService.State>) {
    val listener = StateServiceConnection(scope)
    application!!.bindService(Intent(application!!, VpnStateService::class.java), listener, Context.BIND_AUTO_CREATE)
    scope.awaitClose(UnbindAction(listener))
  }
}
