package recognition.history

import app.recognition.model.RecognitionHistoryRecord
import app.recognition.model.RecognitionHistoryRecordWithVelvaDex
import kotlinx.coroutines.flow.Flow

/** Local store of identification history records. */
interface RecordRepository {

    suspend fun saveRecord(record: RecognitionHistoryRecord)

    /** Deletes the records dated before [id] (epoch millis). */
    suspend fun deleteRecord(id: Long)

    suspend fun getAllRecords(): List<RecognitionHistoryRecord>

    suspend fun getRecordByTrackingId(trackingId: Long): RecognitionHistoryRecord?

    fun getRecordsFlow(): Flow<List<RecognitionHistoryRecordWithVelvaDex>>

    suspend fun deleteAllRecords()
}
