package app.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until the device has a default network; returns at once when it already has one.
 */
suspend fun Context.waitForInternet() {
    val manager = getSystemService(ConnectivityManager::class.java)
    if (manager.activeNetwork != null) return
    val available = CompletableDeferred<Unit>()
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            available.complete(Unit)
        }
    }
    manager.registerDefaultNetworkCallback(callback)
    try {
        available.await()
    } finally {
        manager.unregisterNetworkCallback(callback)
    }
}
