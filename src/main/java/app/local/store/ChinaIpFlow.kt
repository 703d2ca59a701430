/*
 * Maps each preferences snapshot from the upstream flow to the China IP flag, and emits false when
 * the key is absent.
 */
package app.local.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ChinaIpFlow(private val upstream: kotlinx.coroutines.flow.Flow<Preferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once for every upstream snapshot, including snapshots where only unrelated keys
        // changed, so collectors may receive the same value repeatedly.
        upstream.collect { prefs ->
            collector.emit(prefs[LocalStore.isChinaIpKey] ?: false)
        }
    }
}
