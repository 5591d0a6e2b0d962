package app.collection.db

import app.db.objectinfo.RecognitionHistoryRecordDb
import app.db.objectinfo.RecognitionHistoryRecordWithVelvaDexDb
import kotlinx.coroutines.flow.Flow

/**
 * Recognition history records (table RecognitionHistoryRecordDb); RockRecognitionDao implements it.
 */
abstract class RockDao {

    /** DELETE FROM RecognitionHistoryRecordDb. */
    abstract suspend fun deleteAllCollections()

    /** Deletes the records with this tracking id. */
    abstract suspend fun updateCollectionSyncState(trackingId: Long)

    /** Deletes the record with this id. */
    abstract suspend fun deleteObjectInfoById(id: Long)

    /** All records. */
    abstract suspend fun upsertObjectInfos(): List<RecognitionHistoryRecordDb>

    /** All records with the rock info of their first server object id, re-run on changes. */
    abstract fun observeCollections(): Flow<List<RecognitionHistoryRecordWithVelvaDexDb>>

    /** The record with this tracking id, or null. */
    abstract suspend fun fetchCollectionById(trackingId: Long): RecognitionHistoryRecordDb?

    /** INSERT OR REPLACE; returns the row id. */
    abstract suspend fun insertTracking(recognitionRecordDb: RecognitionHistoryRecordDb): Long
}
