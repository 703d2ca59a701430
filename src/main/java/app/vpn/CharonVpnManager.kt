/*
 * Builds an IKEv2 EAP profile for a server and sets per-app routing from the stored app selection
 * and the proxy-self setting. It saves the profile to the strongSwan database, then binds the
 * state service to start the connection. The caller resumes once connect has been issued.
 */
package app.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.selrilix.tasks.AppStateHolder
import app.selrilix.tasks.application
import app.selrilix.tasks.isProxySelf
import app.local.store.LocalStore
import com.prirobex.selrilix.data.VpnServer
import com.prirobex.selrilix.util.Keybox
import kotlinx.coroutines.flow.first
import org.strongswan.android.data.VpnProfile
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.data.VpnType
import org.strongswan.android.logic.VpnStateService
import java.util.TreeSet
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object CharonVpnManager {
  suspend fun connect(server: VpnServer) {
    val context = application!!

    val profile = VpnProfile().apply {
      name = "${server.ip} (${server.country})"
      gateway = server.ip.replace(".", "_") + ".gateway.example"
      vpnType = VpnType.IKEV2_EAP
      // Keybox.getKeys is called separately for each field; indices 4 and 5 fill the username and
      // password.
      username = Keybox.getKeys(context)[4]
      password = Keybox.getKeys(context)[5]
    }

    // first() reads the stored selection once, so later changes do not affect this profile.
    val selectedApps = LocalStore.proxyAppsFlow().first()
    // Non-empty selection tunnels only those apps, plus this package when it proxies itself. An
    // empty selection excludes this package unless it proxies itself. Otherwise the default
    // handling stays.
    if (!selectedApps.isNullOrEmpty()) {
      // A null config counts as not proxying itself.
      val enabledApps = if (AppStateHolder.configFlow.value?.isProxySelf() == true) {
        selectedApps + context.packageName
      } else {
        selectedApps
      }

      // A TreeSet sorts the package names and drops duplicates, so a package that is already
      // selected is listed once.
      profile.setSelectedApps(TreeSet<String>().apply { addAll(enabledApps) })
      profile.selectedAppsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY

    } else {
      if (AppStateHolder.configFlow.value?.isProxySelf() != true) {
        profile.setSelectedApps(TreeSet<String>().apply { add(context.packageName) })
        profile.selectedAppsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE
      }
    }


    // The profile must be in the database before connect; open and close bracket the single
    // insert.
    VpnProfileDataSource(context).run {
      open()
      insertProfile(profile)
      close()
    }

    // Suspends until the bound service has been told to connect; only onServiceConnected resumes
    // the coroutine.
    return suspendCoroutine { continuation ->
        context.bindService(Intent(context, VpnStateService::class.java), object : ServiceConnection {
          override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast relies on VpnStateService returning its in-process LocalBinder.
            val vpnService = (service as VpnStateService.LocalBinder).service

              vpnService.connect(profile, true)
              // Only this short-lived binding is released; the connection started by connect is
              // not stopped by it.
              context.unbindService(this)
              continuation.resume(Unit)

          }
          override fun onServiceDisconnected(name: ComponentName) {
          }
        }, Context.BIND_AUTO_CREATE)
    }
  }
}
