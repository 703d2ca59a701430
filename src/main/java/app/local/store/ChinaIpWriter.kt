/*
 * Stores the China IP flag, or deletes its key when given null, so that readers see it as unset
 * again.
 */
package app.local.store

import androidx.datastore.preferences.core.edit

class ChinaIpWriter(private val value: Boolean?) {
    suspend fun write() {
        LocalStore.settingsStore.edit { prefs ->
            if (value != null) {
                prefs[LocalStore.isChinaIpKey] = value
            } else {
                // Removing the key instead of writing false lets ChinaIpReader tell an unknown
                // state apart from a stored false.
                prefs.remove(LocalStore.isChinaIpKey)
            }
        }
    }
}
