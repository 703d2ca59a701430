/*
 * Relays strongSwan state into a producer channel. The current state is sent on connect, and each
 * stateChanged callback sends the latest state. If the service drops while the scope is still
 * active, the listener is unregistered and the service bound again, so updates resume after a
 * restart.
 */
package app.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.selrilix.tasks.application
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.isActive
import org.strongswan.android.logic.VpnStateService

internal class StateServiceConnection(
  private val scope: ProducerScope<VpnStateService.State>,
) : ServiceConnection,
  VpnStateService.VpnStateListener {
  private var service: VpnStateService? = null

  override fun onServiceDisconnected(name: ComponentName) {
    service?.unregisterListener(this)
    if (scope.isActive) {
      application!!.bindService(Intent(application!!, VpnStateService::class.java),
        this@StateServiceConnection, Context.BIND_AUTO_CREATE)
    }
  }

  override fun onServiceConnected(name: ComponentName, binder: IBinder) {
    val vpnStateService = (binder as VpnStateService.LocalBinder).service
    // With an ended scope, nothing is sent and no listener is registered, but the service is still
    // stored.
    if (scope.isActive) {
      scope.trySend(vpnStateService.state)
      vpnStateService.registerListener(this)
    }
    service = vpnStateService
  }

  override fun stateChanged() {
    if (scope.isActive) {
      // Before any service is stored, the elvis returns early and nothing is sent.
      scope.trySend(service?.state ?: return)
    }
  }
}
