package app.vpn.model

// Builds a ServerInfo under the names CountryGroupFlow passes: name is the country code, fullName
// the shown name, status the load, badge the protocol code, usage the flag drawable, displayPing
// the latency.
fun ServerInfo(
    name: String,
    fullName: String,
    status: String,
    ipAddress: String,
    ping: String?,
    badge: String,
    usage: Int,
    displayPing: String?
): ServerInfo = ServerInfo(name, fullName, status, ipAddress, ping as Any?, badge, usage, displayPing)
