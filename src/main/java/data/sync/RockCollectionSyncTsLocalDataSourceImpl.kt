/*
 * Keeps one rock-collection sync timestamp string in a preferences DataStore under a single key.
 * fetchState reads it, delete writes the given value, and store removes the key.
 */
package data.sync

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.datastore.NullableValueFlow
import app.datastore.setValue
import kotlinx.coroutines.flow.first

internal class RockCollectionSyncTsLocalDataSourceImpl(private val datastore: DataStore<Preferences>) :
    RemoteSource {
    companion object {
        internal val syncTsKey = stringPreferencesKey("ROCK_COLLECTIONS_SYNC_TS")
    }

    /**
     * Takes only the current value via first(); a null value yields null instead of a Timestamp.
     */
    override suspend fun fetchState(): Timestamp? = NullableValueFlow(datastore.data, syncTsKey).first()
        ?.let { Timestamp(it) }

    override suspend fun store() {
        datastore.edit { it.remove(syncTsKey) }
    }

    override suspend fun delete(timestamp: String) {
        datastore.setValue(syncTsKey, timestamp)
    }
}
