/*
 * Reads the stored auto mode click count once and returns 0 when no count has been saved.
 */
package app.local.store

import kotlinx.coroutines.flow.first

class AutoModeCountReader {
    suspend fun read(): Int {
        val prefs = LocalStore.settingsStore.data.first()
        return prefs[LocalStore.autoModeClickCountKey] ?: 0
    }
}
