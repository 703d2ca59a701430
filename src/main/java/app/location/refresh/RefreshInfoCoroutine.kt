/*
 * Refreshes the location screen. The refresh button is disabled and spun while an IP geolocation
 * lookup runs. It is then restored, and if data came back, the title, info text and web view map
 * are updated. The lookup targets the connected VPN server's IP, or the device's own address
 * otherwise. Views are touched before and after suspending, so this needs a main-thread coroutine.
 */
package app.location.refresh

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import app.analytics.IpGeolocation
import app.local.store.LocalStore as ServerRepository
import app.vpn.VpnManager
import com.prirobex.selrilix.ui.location.LocationActivity
import kotlinx.coroutines.flow.first

class RefreshInfoCoroutine(
    private val activity: LocationActivity
) {

    suspend operator fun invoke() {
        activity.binding.refreshButton.isEnabled = false
        // Spins one full turn every 500 ms until cancelled after the lookups finish.
        val rotationAnimator = ObjectAnimator.ofFloat(activity.binding.refreshButton, View.ROTATION, 0f, 360f).apply {
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            start()
        }

        // While connected, the server's address is queried once before the lookup that is shown
        if (VpnManager.isConnected()) {
            val server = ServerRepository.vpnServerFlow().first()
            server?.let { IpGeolocation.query(it.ip) }
        }
        // Connection state is read again after the earlier suspension. A null server gives a null
        // ip, which falls back to the device's own address.
        val ip = if (VpnManager.isConnected()) ServerRepository.vpnServerFlow().first()?.ip else null
        val data = IpGeolocation.query(ip)

        // Stop the refresh animation
        rotationAnimator.cancel()
        // Cancelling leaves the button at a partial angle, so the rotation is reset.
        activity.binding.refreshButton.rotation = 0f
        activity.binding.refreshButton.isEnabled = true

        // Update UI if data is available
        data?.let {
            activity.binding.title.text = it.ip
            activity.binding.infoText.text = """
          IP: ${it.ip}
          Latitude: ${it.lat}
          Longitude: ${it.lon}
          Region: ${it.regionName}
          Country: ${it.country}
        """.trimIndent()
            activity.binding.webView.evaluateJavascript("setLocation(${it.lat}, ${it.lon})", null)
        }
    }
}
