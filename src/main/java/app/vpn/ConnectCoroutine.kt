package app.vpn

import app.local.store.LocalStore
import kotlinx.coroutines.flow.first

suspend fun connectFirstServer() {
  // Uses only the first emission and does not wait for a later one.
  val server = LocalStore.vpnServerFlow().first()
  // When that value is null, nothing connects.
  if (server == null) {
    s.a.a.a("VpnManager").b("connect ignored, server == null")
    return
  }
  VpnManager.connect(server, null)
}
