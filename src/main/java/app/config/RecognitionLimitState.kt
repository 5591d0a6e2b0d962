package app.config

/** A remote-config limit (identifications, rocks, collections): a count or none. */
sealed class RecognitionLimitState {

    /** At most [count]. */
    data class LimitedRecognitions(val count: Int) : RecognitionLimitState()

    /** No limit. */
    data object UnlimitedRecognitions : RecognitionLimitState()
}
