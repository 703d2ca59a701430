/*
 * Connects using the stored VPN server flow's first value, or logs and returns if it is null.
 */
package app.vpn

import app.local.store.LocalStore
import kotlinx.coroutines.flow.first
import timber.log.Timber

suspend fun connectFirstServer() {
  val server = LocalStore.vpnServerFlow().first()
  if (server == null) {
    Timber.tag("VpnManager").w("connect ignored, server == null")
    return
  }
  VpnManager.connect(server, null)
}
