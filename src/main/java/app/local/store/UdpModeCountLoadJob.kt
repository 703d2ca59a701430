/*
 * Reads the stored UDP mode click count once, from the current snapshot.
 */
package app.local.store

import app.local.store.LocalStore.settingsStore
import app.local.store.LocalStore.udpModeClickCountKey
import kotlinx.coroutines.flow.first

suspend fun udpModeCountLoadJob(): Int {
    val prefs = settingsStore.data.first()
    // An unset key yields 0.
    return prefs[udpModeClickCountKey] ?: 0
}
