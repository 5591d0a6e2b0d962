package app.session

/** The stored count of free recognitions and the id of the last one counted. */
interface SessionRecognitionLimits {
    suspend fun getTakenFreeRecognitions(): Int

    suspend fun updateLastRecognitionId(id: Long)
}
