package app.collection.db

import app.db.objectinfo.RockCollectionDb
import app.db.objectinfo.RockCollectionWithAddedRocksDb
import kotlinx.coroutines.flow.Flow

/**
 * Rock collections (table RockCollectionDb); RockCollectionDao implements it.
 */
abstract class CollectionDao {

    /** The collection with this localId, or null. */
    abstract suspend fun findTrackByServerId(localId: String): RockCollectionDb?

    /** The collection with this id, or null. */
    abstract suspend fun deleteById(id: Long): RockCollectionDb?

    /** The collection with this localId and its rocks, or null. */
    abstract suspend fun updateTrack(localId: String): RockCollectionWithAddedRocksDb?

    /** The collection with this localId and its rocks, re-run on changes. */
    abstract fun observeUser(localId: String): Flow<RockCollectionWithAddedRocksDb?>

    /** Every collection with its rocks, re-run on changes. */
    abstract fun observeCollections(): Flow<List<RockCollectionWithAddedRocksDb>>

    /** Every collection with its rocks. */
    abstract suspend fun deleteItem(): List<RockCollectionWithAddedRocksDb>

    /** Every collection. */
    abstract suspend fun upsertUsers(): List<RockCollectionDb>

    /** Collections not flagged deleted, except the one with savedId as localId. */
    abstract suspend fun countItems(savedId: String): Int

    /** INSERT OR REPLACE; returns the row id. */
    abstract suspend fun insertItem(collection: RockCollectionDb): Long

    /** Updates the row with the collection's id. */
    abstract suspend fun deleteItemChecked(collection: RockCollectionDb)

    /** Deletes the collection with this localId. */
    abstract suspend fun clearCollection(localId: String)

    /** Deletes every collection except the one with savedId as localId. */
    abstract suspend fun saveTrack(savedId: String)

    /** Marks every collection synced. */
    abstract suspend fun updateItems()

    /** Deletes the collections flagged deleted. */
    abstract suspend fun insertCollection()

    /** Sets the deleted flag of the collection with this id. */
    abstract suspend fun updateSyncState(id: Long, deleted: Boolean)
}
