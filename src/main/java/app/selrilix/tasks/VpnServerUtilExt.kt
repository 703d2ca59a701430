/*
 * Lets Kotlin code reach VpnServerUtilKt's statics as one top-level property, plain functions and
 * extensions on Double, Config and ServerSet, adding no logic of their own.
 */
package app.selrilix.tasks

import android.app.Application
import android.content.Context
import app.repository.VpnServer2
import app.vpn.client.store.VpnMode
import com.prirobex.selrilix.backend.Config
import com.prirobex.selrilix.backend.ServerSet

// The statics of VpnServerUtilKt in the form the Kotlin callers use them; each hands on to
// VpnServerUtilKt.

var application: Application?
    get() = VpnServerUtilKt.application
    set(value) {
        // Writes straight through, so readers under either name see the same application.
        VpnServerUtilKt.application = value
    }

fun getFirstInstallTime(context: Context): Long = VpnServerUtilKt.getFirstInstallTime(context)

/**
 * The receiver goes in as the first argument, then scale.
 */
fun Double.roundTo(scale: Int): Double = VpnServerUtilKt.roundTo(this, scale)

fun Config.isProxySelf(): Boolean = VpnServerUtilKt.isProxySelf(this)

fun filterByProtocol(servers: List<VpnServer2>, protocol: VpnMode): List<VpnServer2> =
    VpnServerUtilKt.filterByProtocol(servers, protocol)

fun ServerSet.toVpnServerList(): List<VpnServer2> = VpnServerUtilKt.toVpnServerList(this)

fun startMarket(context: Context) = VpnServerUtilKt.startMarket(context)
