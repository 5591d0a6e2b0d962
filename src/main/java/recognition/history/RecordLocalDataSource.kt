/*
 * Stores and reads recognition history records through the database's object-info DAO, converting
 * between domain records and database rows. Writes join result ids with "|", and reads split them
 * back, through toRecord for one-off queries and MappedRecordFlow for observed lists.
 */
package recognition.history

import app.db.objectinfo.RecognitionHistoryRecordDb
import app.recognition.model.RecognitionHistoryRecord
import rock.identifier.core.database.RockDatabase

/**
 * Implementation of [RecordRepository] which uses [RockDatabase] to interact with recognition history records.
 * @param database instance of [RockDatabase]
 */
internal class RecordLocalDataSource(database: RockDatabase) : RecordRepository {

    private val dao = database.objectInfoDao()

    override suspend fun saveRecord(record: RecognitionHistoryRecord) {
        if (dao.fetchCollectionById(record.trackingId) != null)
            dao.updateCollectionSyncState(record.trackingId)
        // first() throws NoSuchElementException on an empty recognitionResultsIds, so a saved
        // record must carry at least one result id.
        dao.insertTracking(
            RecognitionHistoryRecordDb(
                id = record.id,
                userImage = record.userImage,
                serverObjectIds = record.recognitionResultsIds.joinToString("|"),
                date = record.date.timeInMillis,
                trackingId = record.trackingId,
                firstServerObjectId = record.recognitionResultsIds.first()
            )
        )
    }

    override suspend fun deleteRecord(id: Long) = dao.deleteObjectInfoById(id)

    override suspend fun getAllRecords() = dao.upsertObjectInfos().map { it.toRecord() }

    override suspend fun getRecordByTrackingId(trackingId: Long) =
        dao.fetchCollectionById(trackingId)?.toRecord()

    /**
     * The flow is cold, so rows are mapped only as they are emitted during collection.
     */
    override fun getRecordsFlow() = MappedRecordFlow(dao.observeCollections())

    override suspend fun deleteAllRecords() = dao.deleteAllCollections()
}
