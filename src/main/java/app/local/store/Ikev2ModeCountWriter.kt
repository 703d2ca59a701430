/*
 * Overwrites the stored Ikev2 mode click count with the constructor value, in a single DataStore
 * edit transaction.
 */
package app.local.store

import androidx.datastore.preferences.core.edit

class Ikev2ModeCountWriter(private val clickCount: Int) {
    suspend fun write() {
        LocalStore.settingsStore.edit { prefs ->
            prefs[LocalStore.ikev2ModeClickCountKey] = clickCount
        }
    }
}
