/*
 * Keeps a local recognition history in step with a remote source and lets callers read it.
 * syncMinerals pulls remote entries from the last 60 days, stores only those whose trackingId is
 * not yet local, then passes a fresh 60-day cutoff to deleteRecord. The other methods read,
 * observe, add or clear local records, and getMineralById looks records up by trackingId, not by
 * id. Every suspend method runs its store calls on the IO dispatcher.
 */
package app.history

import app.logging.Logger
import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import app.recognition.model.RecognitionHistoryRecord
import app.recognition.model.RecognitionHistoryRecordWithVelvaDex
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import recognition.history.RecordRepository
import recognition.history.data.RecognitionHistoryDataSource

class RecognitionHistoryRepositoryImpl(
    private val localDataSource: RecordRepository,
    private val remoteDataSource: RecognitionHistoryDataSource
) : MineralRepository {

    override suspend fun syncMinerals(): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Only the last 60 days of history are fetched and kept
            val afterTs = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -60) }
            Logger.broadcaster.apply { setTag("RecognitionHistory") }.debug("updateHistory: afterTs=${Date(afterTs.timeInMillis)}")
            // A failed remote fetch returns that failure at once, so nothing is inserted and
            // deleteRecord is not called.
            val raw = remoteDataSource.getRecognitionHistory(afterTs.timeInMillis).getOrElse { return@withContext Result.failure(it) }
            var insertedCount = 0

            raw.forEach { v ->
                if (localDataSource.getRecordByTrackingId(v.trackingId) == null) {
                    // The trackingId also serves as an epoch-millisecond timestamp, so
                    // 1700000000000 becomes the Calendar for that instant.
                    val recordTimeStamp = Calendar.getInstance().apply { setTimeInMillis(v.trackingId) }
                    localDataSource.saveRecord(
                    RecognitionHistoryRecord(
                        id = 0L,
                        trackingId = v.trackingId,
                        userImage = v.userImage,
                        date = recordTimeStamp,
                        recognitionResultsIds = v.results.map { it.serverObjectId }
                    )
                )
                    insertedCount += 1
                }
            }
            Logger.broadcaster.apply { setTag("RecognitionHistory") }.debug("updateHistory: resultSize=${raw.size} insertedCount=$insertedCount")
            // The cutoff is recomputed here, so it is later than afterTs by however long the fetch
            // and inserts took.
            val beforeTs = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -60) }
            localDataSource.deleteRecord(beforeTs.timeInMillis)
            return@withContext Result.success(Unit)
        }


    override suspend fun listMinerals(): List<RecognitionHistoryRecord> =
        withContext(Dispatchers.IO) {
            return@withContext localDataSource.getAllRecords()
        }

    override fun observeSummaries(): Flow<List<RecognitionHistoryRecordWithVelvaDex>> =
        localDataSource.getRecordsFlow()

    override suspend fun searchMinerals(
        recognitionContent: RecognitionContent,
        mineralQuery: MineralQuery
    ): Unit = withContext(Dispatchers.IO) {
        // The query timestamp becomes both trackingId and date, so getMineralById can later find
        // this record by that value.
        val recordId = Calendar.getInstance().apply { setTimeInMillis(mineralQuery.timestamp) }
        localDataSource.saveRecord(
            RecognitionHistoryRecord(
                id = 0L,
                trackingId = mineralQuery.timestamp,
                userImage = recognitionContent.userImage,
                date = recordId,
                recognitionResultsIds = recognitionContent.items.map { it.serverObjectId })
        )
    }

    override suspend fun storeMineral(): Unit = withContext(Dispatchers.IO) {
        // Removes every local record, so listMinerals finds none until the next save or sync.
        localDataSource.deleteAllRecords()
    }

    override suspend fun getMineralById(id: Long): RecognitionHistoryRecord? {
        return withContext(Dispatchers.IO) {
            return@withContext localDataSource.getRecordByTrackingId(id)
        }
    }
}
