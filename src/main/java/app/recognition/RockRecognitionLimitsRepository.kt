package app.recognition

/** The free recognitions an unpaid user has taken. */
interface RockRecognitionLimitsRepository {
    suspend fun getRecognitionCount(): Int

    suspend fun consumeRecognition(recognitionId: Long)
}
