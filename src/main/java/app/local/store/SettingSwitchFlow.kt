/*
 * Maps each upstream preferences snapshot to the setting switch value, emitting one Boolean per
 * snapshot.
 */
package app.local.store

import androidx.datastore.preferences.core.Preferences
import app.local.store.LocalStore.settingSwitchKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingSwitchFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is read until collected; a snapshot lacking the key emits false.
        upstream.collect { prefs ->
            collector.emit(prefs[settingSwitchKey] ?: false)
        }
    }
}
