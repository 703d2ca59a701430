/*
 * Persists the setting switch value into the shared preferences store.
 */
package app.local.store

import androidx.datastore.preferences.core.edit
import app.local.store.LocalStore.settingSwitchKey
import app.local.store.LocalStore.settingsStore

suspend fun setSettingSwitchJob(enabled: Boolean) {
    // Suspends until the edit transaction has been committed.
    settingsStore.edit { mutablePrefs ->
        mutablePrefs[settingSwitchKey] = enabled
    }
}
