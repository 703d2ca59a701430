/*
 * Starts and stops OpenVPN connections and exposes their state and traffic as flows. connect fills
 * a decrypted config template with the server's address and protocol and parses it into a profile.
 * It then applies per-app rules, saves the profile through ProfileManager, marks it connected and
 * starts the service. disconnect marks the profile disconnected, then binds the service so
 * BindConnection can send the stop request and resume the caller.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.os.Build
import app.selrilix.tasks.AppStateHolder
import app.selrilix.tasks.application
import app.selrilix.tasks.isProxySelf
import app.local.store.LocalStore
import com.prirobex.selrilix.data.VpnServer
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.ProfileManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import java.io.StringReader
import kotlin.coroutines.suspendCoroutine

typealias OpenVpnController = OpenVpnManager

object OpenVpnManager {
  /**
   * Each lazy value reads and decrypts its asset only on first access, through
   * ProfileNameSupplier.
   */
  private val tcpProfileName by lazy(TCP_PROFILE_NAME)
  private val udpProfileName by lazy(UDP_PROFILE_NAME)

  /**
   * Profile template with `{ip}` and `{protocol}` placeholders
   */
  private val profileTemplate by lazy(BASE_PROFILE_NAME)

  suspend fun connect(server: VpnServer) {
    val context = application!!
    // Every placeholder occurrence is replaced, e.g. OPENVPN_UDP turns {protocol} into udp. Any
    // other protocol throws before anything is saved.
    val profileData: String = profileTemplate.replace("{ip}", server.ip)
      .replace("{protocol}", when (val protocol = server.protocol) {
        VpnServer.Protocol.OPENVPN_TCP -> "tcp"
        VpnServer.Protocol.OPENVPN_UDP -> "udp"
        else -> throw IllegalArgumentException("Unsupported protocol: $protocol")
      })
    // ConfigParser reads the filled text as an OpenVPN config, and convertProfile builds the
    // profile from what was parsed.
    val profile: VpnProfile = ConfigParser().apply { parseConfig(StringReader(profileData)) }.convertProfile()
    profile.mName = "${server.ip} (${server.country})"

    // With a selection, the list is the selection plus this package when it proxies itself. With
    // none, only this package is listed, and only when it does not proxy itself.
    val selectedApps = LocalStore.proxyAppsFlow().first()
    if (!selectedApps.isNullOrEmpty()) {
      val enabledApps = if (AppStateHolder.configFlow.value?.isProxySelf() == true) {
        selectedApps + context.packageName
      } else {
        selectedApps
      }

      profile.mAllowedAppsVpn.addAll(enabledApps)
      // false makes the list the only apps routed through the tunnel; the true value in the other
      // branch turns the list into an exclusion list.
      profile.mAllowedAppsVpnAreDisallowed = false

    } else {
      if (AppStateHolder.configFlow.value?.isProxySelf() != true) {
        profile.mAllowedAppsVpn.add(context.packageName)
        profile.mAllowedAppsVpnAreDisallowed = true
      }
    }

    val profileManager = ProfileManager.getInstance(context)
    // The profile goes into the in-memory map under its UUID and is then saved both individually
    // and in the profile list, which keeps memory and storage in step.
    profileManager.profiles.put(profile.uuid.toString(), profile)
    profileManager.saveProfile(context, profile)
    profileManager.saveProfileList(context)

    ProfileManager.setConnectedVpnProfile(context, profile)

    val intent = Intent(context, OpenVPNService::class.java)
    // From API 26, a service started from the background must use startForegroundService, and it
    // then has to call startForeground promptly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(intent)
    } else {
      context.startService(intent)
    }
  }


  suspend fun disconnect() {
    val context = application!!

    // The profile is marked disconnected before the stop request is sent through the binding.
    ProfileManager.setConntectedVpnProfileDisconnected(context)

    return suspendCoroutine { continuation ->
      context.bindService(Intent(context, OpenVPNService::class.java).apply {
        action = "de.blinkt.openvpn.START_SERVICE"
      }, BindConnection(continuation), Context.BIND_AUTO_CREATE)
    }
  }

  /**
   * OpenStateFlow wraps the raw ConnectionStatus callback flow and yields VpnState values.
   */
  fun stateFlow(): Flow<VpnState> = OpenStateFlow(callbackFlow { OpenVpnStateFlow(this) })

  /**
   * Each collector registers its own listener, which is removed when its collection ends.
   */
  fun byteCountFlow(): Flow<ByteCount> = callbackFlow { OpenVpnByteCountFlow(this) }
}
