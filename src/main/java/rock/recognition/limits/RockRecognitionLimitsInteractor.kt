package rock.recognition.limits

/**
 * Free recognition limits: counts a recognition and tells whether a new one is allowed.
 */
interface RockRecognitionLimitsInteractor {
    suspend fun consumeRecognition(recognitionId: Long)

    suspend fun canMakeNewRecognition(): Boolean
}
