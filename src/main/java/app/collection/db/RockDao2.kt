package app.collection.db

import app.db.objectinfo.RockInCollectionDb
import kotlinx.coroutines.flow.Flow

/**
 * Rocks kept in collections (table RockInCollectionDb); RockDaoImpl implements it.
 */
abstract class RockDao2 {

    /** DELETE FROM RockInCollectionDb. */
    abstract suspend fun runInTransaction()

    /** Deletes the rows flagged deleted. */
    abstract suspend fun runInTransactionWithResult()

    /** Marks every row synced. */
    abstract suspend fun deleteAllRockInCollections()

    abstract suspend fun deleteRockInCollectionByLocalId(localId: String)

    abstract suspend fun getAllRockInCollections(): List<RockInCollectionDb>

    /** The row with this localId, re-run on changes. */
    abstract fun observeRockInCollectionByLocalId(localId: String): Flow<RockInCollectionDb?>

    abstract suspend fun getRockInCollectionsByCollectionId(collectionId: Long): List<RockInCollectionDb>

    /** Counts rows not flagged deleted, in every collection except the given one. */
    abstract suspend fun countActiveRockInCollections(excludeCollectionId: Long): Int

    /** INSERT OR REPLACE; returns the row id. */
    abstract suspend fun insertRockInCollection(rockInCollectionDb: RockInCollectionDb): Long

    /** Sets the deleted flag of every row in the collection. */
    abstract suspend fun setRockInCollectionDeleted(collectionId: Long, deleted: Boolean)

    abstract suspend fun setRockInCollectionDeletedByLocalId(localId: String, deleted: Boolean)

    abstract suspend fun updateRockInCollection(rockInCollectionDb: RockInCollectionDb)

    abstract suspend fun updateRockInCollectionObjectInfoId(id: Long, objectInfoId: Long)
}
