/*
 * Reads the stored Ikev2 mode click count once and returns 0 when no count has been saved.
 */
package app.local.store

import kotlinx.coroutines.flow.first

class Ikev2ModeCountReader {
    suspend fun read(): Int {
        val prefs = LocalStore.settingsStore.data.first()
        return prefs[LocalStore.ikev2ModeClickCountKey] ?: 0
    }
}
