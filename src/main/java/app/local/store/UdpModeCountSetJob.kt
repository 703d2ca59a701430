/*
 * Overwrites the stored UDP mode click count with the given value.
 */
package app.local.store

import androidx.datastore.preferences.core.edit
import app.local.store.LocalStore.settingsStore
import app.local.store.LocalStore.udpModeClickCountKey

suspend fun udpModeCountSetJob(count: Int) {
    // Suspends until the edit transaction has been committed.
    settingsStore.edit { mutablePrefs ->
        mutablePrefs[udpModeClickCountKey] = count
    }
}
