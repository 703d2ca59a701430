/*
 * Reads the privacy agreement flag once and returns true when nothing has been stored yet.
 */
package app.local.store

import kotlinx.coroutines.flow.first

class PrivacyAgreementReader {
    suspend fun read(): Boolean {
        val prefs = LocalStore.settingsStore.data.first()
        return prefs[LocalStore.isShowPrivacyAgreementKey] ?: true
    }
}
