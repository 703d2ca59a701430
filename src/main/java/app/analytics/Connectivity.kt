package app.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until the device has a default network with internet access; returns at once when it
 * already has one.
 */
suspend fun Context.waitForInternet() {
    val manager = getSystemService(ConnectivityManager::class.java)
    val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
    if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) return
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
