/*
 * Overwrites the stored auto mode click count with the constructor value, in a single DataStore
 * edit transaction.
 */
package app.local.store

import androidx.datastore.preferences.core.edit

class AutoModeCountWriter(private val clickCount: Int) {
    suspend fun write() {
        LocalStore.settingsStore.edit { prefs ->
            prefs[LocalStore.autoModeClickCountKey] = clickCount
        }
    }
}
