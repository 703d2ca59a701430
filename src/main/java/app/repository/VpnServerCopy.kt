package app.repository

// The copy with another ping that the Kotlin callers make of a server
fun VpnServer2.copy(ping: Long?): VpnServer2 = VpnServer2(ip, protocol, country, city, usage, available, ping)
