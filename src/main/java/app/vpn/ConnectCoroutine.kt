package app.vpn

import app.local.store.ServerRepository
import kotlinx.coroutines.flow.first

suspend fun connectFirstServer() {
  // Uses only the first emission and does not wait for a later one.
  val server = ServerRepository.serverFlow().first()
  // When that value is null, nothing connects.
  if (server == null) {
    s.a.a.a("VpnManager").b("connect ignored, server == null")
    return
  }
  VpnManager.connect(server, null)
}
