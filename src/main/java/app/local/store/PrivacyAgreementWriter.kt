/*
 * Stores the privacy agreement flag; after false is written, the reader's default of true no
 * longer applies.
 */
package app.local.store

import androidx.datastore.preferences.core.edit

class PrivacyAgreementWriter(private val value: Boolean) {
    suspend fun write() {
        LocalStore.settingsStore.edit { prefs ->
            prefs[LocalStore.isShowPrivacyAgreementKey] = value
        }
    }
}
