/*
 * Reads the stored TCP mode click count once, from the current snapshot.
 */
package app.local.store

import app.local.store.LocalStore.settingsStore
import app.local.store.LocalStore.tcpModeClickCountKey
import kotlinx.coroutines.flow.first

suspend fun tcpModeCountLoadJob(): Int {
    val prefs = settingsStore.data.first()
    // An unset key yields 0.
    return prefs[tcpModeClickCountKey] ?: 0
}
