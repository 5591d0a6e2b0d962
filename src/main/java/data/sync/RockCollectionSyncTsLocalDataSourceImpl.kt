package data.sync

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.datastore.NullableValueFlow
import app.datastore.putString
import kotlinx.coroutines.flow.first
import timestamp.SyncTimestamp

internal class RockCollectionSyncTsLocalDataSourceImpl(private val datastore: DataStore<Preferences>) :
    RockCollectionSyncTsLocalDataSource {
    companion object {
        /**
         * Renaming this key orphans any timestamp already saved under the old name.
         */
        internal val syncTsKey = stringPreferencesKey("ROCK_COLLECTIONS_SYNC_TS")
    }

    /**
     * Returns null when the key was never written or has been removed.
     */
    override suspend fun getLastUpdateTs(): SyncTimestamp? = NullableValueFlow(datastore.data, syncTsKey).first()
        ?.let { SyncTimestamp(it) }

    override suspend fun store() {
        datastore.edit { it.remove(syncTsKey) }
    }

    override suspend fun delete(timestamp: String) {
        datastore.putString(syncTsKey, timestamp)
    }
}
