/*
 * Overwrites the stored TCP mode click count with the given value.
 */
package app.local.store

import androidx.datastore.preferences.core.edit
import app.local.store.LocalStore.settingsStore
import app.local.store.LocalStore.tcpModeClickCountKey

suspend fun tcpModeCountSetJob(count: Int) {
    // Suspends until the edit transaction has been committed.
    settingsStore.edit { mutablePrefs ->
        mutablePrefs[tcpModeClickCountKey] = count
    }
}
