/*
 * When connected, the stored VPN server's IP is geolocated, otherwise null is queried. The lat and
 * lon are then passed to setLocation in the web view.
 */
package app.listeners

import app.analytics.IpGeolocation
import app.local.store.LocalStore
import app.vpn.VpnManager
import com.prirobex.selrilix.ui.ConnectedActivity
import kotlinx.coroutines.flow.first

suspend fun ConnectedActivity.refreshMapInfo() {
    if (VpnManager.isConnected()) LocalStore.vpnServerFlow().first()?.let {
        IpGeolocation.query(it.ip)
    }
    val ip = if (VpnManager.isConnected()) LocalStore.vpnServerFlow().first()
        ?.ip else null
    // A null lookup result skips the JavaScript call.
    IpGeolocation.query(ip)?.also {
        binding.webView.evaluateJavascript(
            "setLocation(${it.lat}, ${it.lon})",
            null
        )
    }
}
