package app.local.store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

// The settings store's preferences as the setting switch reads them
fun DataStore<Preferences>.notificationFlow(): Flow<Preferences> = data
