/*
 * VpnManager is a process-wide singleton that starts and stops VPN sessions over IKEv2 or OpenVPN
 * and logs an analytics event for each attempt. connect stores the chosen server first, because
 * stateFlow reads that field to decide which protocol's states to let through. It then waits up to
 * 45 seconds for either CONNECTED or a disconnect signal. disconnect snapshots the session data,
 * calls the OpenVPN controller's disconnect, logs the event, and then emits connectSignal so that
 * a waiting connect returns without logging. A collector started in init keeps connectedAt and
 * byteCount in step with the merged state.
 */
package app.vpn

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.selrilix.tasks.AppStateHolder
import app.analytics.Analytics
import app.analytics.ReviewRequester
import app.selrilix.tasks.application
import app.local.store.LocalStore
import app.selrilix.tasks.roundTo
import app.vpn.client.store.VpnMode
import com.prirobex.selrilix.data.VpnServer
import com.prirobex.selrilix.ui.ConnectedActivity
import com.prirobex.selrilix.ui.nodelist.NodeListActivity
import java.util.Locale
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.strongswan.android.logic.VpnStateService
import timber.log.Timber

object VpnManager {
    // Fires on disconnect so that a connect still waiting for a result stops waiting.
    val connectSignal = MutableSharedFlow<Unit>(0, 1, BufferOverflow.DROP_OLDEST)

    /**
     * This is set synchronously before the coroutine in connect starts, so the stateFlow filters
     * switch protocol at once. A null value lets the states of both protocols through.
     */
    var server: VpnServer? = null
    /**
     * Epoch milliseconds of the latest CONNECTED state, or null otherwise. disconnect uses it to
     * compute useTime.
     */
    var connectedAt: Long? = null
    /**
     * Filled only for OpenVPN sessions, and cleared whenever the state leaves CONNECTED.
     */
    var byteCount: ByteCount? = null

    init {
        // Because stateFlow is distinctUntilChanged, connectedAt is stamped once per transition
        // into CONNECTED, not on repeated emissions.
        GlobalScope.launch {
            stateFlow().collect { state ->
                Timber.tag("VpnManager").d(state.toString())
                if (state == VpnState.CONNECTED) {
                    connectedAt = System.currentTimeMillis()
                } else {
                    connectedAt = null
                    byteCount = null
                }
            }
        }
    }

    @JvmStatic
    fun connect(server: VpnServer, from: String?) {
        this.server = server
        GlobalScope.launch(Dispatchers.IO) {
            LocalStore.setVpnServer(server)
            val startMillis = System.currentTimeMillis()
            when (server.protocol) {
                VpnServer.Protocol.IKEV2 -> {
                    // For IKEv2, the OpenVPN side is stopped first so that an OpenVPN session does
                    // not stay up alongside the IKEv2 one.
                    OpenVpnController.disconnect()
                    CharonVpnManager.connect(server)
                }
                VpnServer.Protocol.OPENVPN_TCP, VpnServer.Protocol.OPENVPN_UDP -> {
                    // bindStateService suspends until its callback resumes, so the OpenVPN connect
                    // starts only after the bind completes.
                    bindStateService()
                    OpenVpnController.connect(server)
                }
                else -> Timber.tag("VpnManager").w("connect ignored, unknown protocol: ${server.protocol}")
            }

            // Waits for CONNECTED, a disconnect signal, or null on timeout.
            val result = withTimeoutOrNull(45000L) {
                // first() takes whichever source emits first. connectSignal has no replay, so only
                // a disconnect that happens during this wait ends it.
                merge(stateFlow().filter { it == VpnState.CONNECTED }, connectSignal).first()
            }
            // A Unit result means the user disconnected. The attempt ends here with no dialog and
            // no vps_connect event, because disconnect logs its own event.
            if (result == Unit) return@launch
            // A null result from a timeout is counted as a failed connection.
            val connected = result == VpnState.CONNECTED

            if (connected) {
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    ConnectedActivity.start(application!!, from)
                }
                if (server.protocol == VpnServer.Protocol.OPENVPN_TCP || server.protocol == VpnServer.Protocol.OPENVPN_UDP) {
                    // Keeps the highest down and up values seen while taking the totals from the
                    // latest count. For example, if the previous down is 500 and the new one is
                    // 300, down stays 500.
                    val byteCountJob = launch {
                        OpenVpnController.byteCountFlow().collect { count ->
                            val prev = byteCount
                            val down = maxOf(prev?.down ?: 0L, count.down)
                            val up = maxOf(prev?.up ?: 0L, count.up)
                            byteCount = ByteCount(down, count.downTotal, up, count.upTotal)
                        }
                    }
                    launch {
                        // Collection of byte counts stops once the state leaves CONNECTED.
                        stateFlow().first { it != VpnState.CONNECTED }
                        byteCountJob.cancel()
                    }
                }
            } else {
                bindStateService()
                OpenVpnController.disconnect()
                // The failure dialog is shown only if an activity is currently visible. Otherwise
                // the failure is only logged. "Try again" calls connect again, which starts a new
                // attempt and logs a new event.
                val activity = ReviewRequester.visibleActivity.value
                if (activity != null) {
                    withContext(Dispatchers.Main) {
                        val builder = AlertDialog.Builder(activity)
                            .setTitle("Connection Failed")
                            .setMessage("Current server network connection failed.")
                            .setPositiveButton("Change server") { _, _ ->
                                activity.startActivity(Intent(activity, NodeListActivity::class.java))
                            }
                            .setNegativeButton("Try again") { _, _ ->
                                connect(server, from)
                            }
                        // runCatching swallows any exception thrown by show().
                        runCatching { builder.show() }
                    }
                }
            }

            // status is 0 on success and 1 on timeout.
            val status = if (connected) 0 else 1
            val type = when (LocalStore.getVpnMode()) {
                VpnMode.IKEV2 -> 0
                VpnMode.OPENVPN_UDP -> 1
                VpnMode.OPENVPN_TCP -> 2
                VpnMode.AUTO -> 3
            }
            // The codes differ from type: IKEv2 is 0 in type but 2 in type_real, and TCP is 2
            // versus 1.
            val typeReal = when (server.protocol) {
                VpnServer.Protocol.IKEV2 -> 2
                VpnServer.Protocol.OPENVPN_TCP -> 1
                VpnServer.Protocol.OPENVPN_UDP -> 0
                else -> -1
            }
            // Seconds from the start of the attempt, passed through roundTo(1). For example, 12345
            // ms gives 12.345 before rounding.
            val time = ((System.currentTimeMillis() - startMillis) / 1000.0).roundTo(1)
            val ip: String = server.ip
            val appStateParam = AppStateHolder.serverFlow.value
            val uIp = appStateParam?.ip
            // If the app state holds no server, region falls back to the device locale's country.
            val region = appStateParam?.region ?: Locale.getDefault().country

            val params = Bundle().apply {
                putString("uIp", uIp)
                putString("region", region)
                putInt("status", status)
                putInt("type", type)
                putInt("type_real", typeReal)
                putDouble("time", time)
                putString("ip", ip)
            }
            Analytics.logEvent("vps_connect", params)
        }
    }

    @JvmStatic
    fun disconnect() {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // The persisted server supplies the logged ip, which is an empty string if none is
            // stored.
            val preParam = LocalStore.vpnServerFlow().first()
            val t1 = System.currentTimeMillis()
            // These are copied before disconnecting, because the init collector clears the fields
            // once the state leaves CONNECTED.
            val byteCount = byteCount

            val connectedAt = connectedAt
            val useTime = if (connectedAt != null) {
                ((System.currentTimeMillis() - connectedAt) / 1000.0).roundTo(1)
            } else 0.0
            bindStateService()
            // Only the OpenVPN controller's disconnect is called here.
            OpenVpnController.disconnect()

            val type = when (LocalStore.getVpnMode()) {
                VpnMode.IKEV2 -> 0
                VpnMode.OPENVPN_UDP -> 1
                VpnMode.OPENVPN_TCP -> 2
                VpnMode.AUTO -> 3
            }
            // This measures how long the bind and disconnect steps took.
            val time = ((System.currentTimeMillis() - t1) / 1000.0).roundTo(1)
            val ip = preParam?.ip ?: ""
            val appStateParam = AppStateHolder.serverFlow.value
            val uIp = appStateParam?.ip
            val region = appStateParam?.region ?: Locale.getDefault().country

            val params = Bundle().apply {
                putInt("status", 0)
                putInt("type", type)
                putDouble("time", time)
                putString("ip", ip)
                putDouble("useTime", useTime)
                putString("uIp", uIp)
                putString("region", region)
                if (byteCount != null) {
                    // Converts bytes to MiB. For example, 3145728 / 1024 / 1024 = 3.0, passed
                    // through roundTo(2).
                    putDouble("up_total", ((byteCount.upTotal / 1024.0) / 1024).roundTo(2))
                    putDouble("down_total", ((byteCount.downTotal / 1024.0) / 1024).roundTo(2))
                    putDouble("up_max", ((byteCount.up / 1024.0) / 1024).roundTo(2))
                    putDouble("down_max", ((byteCount.down / 1024.0) / 1024).roundTo(2))
                }
            }
            Analytics.logEvent("vps_disc", params)
            // With a buffer of 1 and DROP_OLDEST, tryEmit does not suspend. With no collector the
            // signal is dropped, so it only affects a connect that is already waiting.
            connectSignal.tryEmit(Unit)
        }
    }

    // IKEv2 states count only while no server or an IKEv2 server is selected,
    // OpenVPN states only while no server or an OpenVPN server is selected.
    fun stateFlow(): Flow<VpnState> = merge(
        ikev2StateFlow().filter {
            // The local copy lets the smart cast work on the mutable field.
            val server = server
            server == null || server.protocol == VpnServer.Protocol.IKEV2
        },
        OpenVpnController.stateFlow().filter {
            val server = server
            server == null || server.protocol == VpnServer.Protocol.OPENVPN_TCP ||
                server.protocol == VpnServer.Protocol.OPENVPN_UDP
        }
    ).distinctUntilChanged()

    private fun ikev2StateFlow(): Flow<VpnState> = ConnectStateFlow(callbackFlow { CharonStateFlow(this) })

    /**
     * The answer is the first state either source emits after subscription. The call suspends
     * until one of them emits.
     */
    suspend fun isConnected() = stateFlow().first() == VpnState.CONNECTED

    suspend fun isConnecting() = stateFlow().first() == VpnState.CONNECTING

    // Binds the strongSwan state service and suspends until the connection callback resumes.
    private suspend fun bindStateService() = suspendCoroutine<Unit> { continuation ->
        application!!.bindService(
            Intent(application!!, VpnStateService::class.java),
            DisconnectServiceConnection(continuation),
            Context.BIND_AUTO_CREATE
        )
    }
}
