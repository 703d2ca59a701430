/*
 * Reads the China IP flag once and returns null when it is unset, whereas ChinaIpFlow reports
 * false in that case.
 */
package app.local.store

import kotlinx.coroutines.flow.first

class ChinaIpReader {
    suspend fun read(): Boolean? {
        val prefs = LocalStore.settingsStore.data.first()
        return prefs[LocalStore.isChinaIpKey]
    }
}
