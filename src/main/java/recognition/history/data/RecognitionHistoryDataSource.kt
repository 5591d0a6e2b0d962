package recognition.history.data

import app.recognition.model.RecognitionHistoryRemote

/** The server's identification history. */
interface RecognitionHistoryDataSource {

    /** Records uploaded after [trackingId] (epoch millis; all when null). */
    suspend fun getRecognitionHistory(trackingId: Long?): Result<List<RecognitionHistoryRemote>>
}
