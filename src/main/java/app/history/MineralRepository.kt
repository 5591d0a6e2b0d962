package app.history

import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import app.recognition.model.RecognitionHistoryRecord
import app.recognition.model.RecognitionHistoryRecordWithVelvaDex
import kotlinx.coroutines.flow.Flow

/** The identification history: local records, kept in step with the server's. */
interface MineralRepository {

    /** Saves a finished recognition as a history record. */
    suspend fun searchMinerals(recognitionContent: RecognitionContent, mineralQuery: MineralQuery)

    /** Every record with the short info of its first result, updated on each change. */
    fun observeSummaries(): Flow<List<RecognitionHistoryRecordWithVelvaDex>>

    /** The record whose tracking id is [id], or null. */
    suspend fun getMineralById(id: Long): RecognitionHistoryRecord?

    /** Removes every local record. */
    suspend fun storeMineral()

    /** Adds the server's records of the last 60 days and drops older local ones. */
    suspend fun syncMinerals(): Result<Unit>

    suspend fun listMinerals(): List<RecognitionHistoryRecord>
}
