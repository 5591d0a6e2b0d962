package api.error

/** Why a recognition session could not start (POST /recognizer2/config). */
sealed class RecognitionError(message: String) : Exception(message) {

    /** 415 with the "unsupported" key: this device's camera is not supported. */
    class UnsupportedCamera(message: String) : RecognitionError(message)

    /** A 5xx answer. */
    class ServerError(message: String) : RecognitionError(message)

    class Unknown(message: String) : RecognitionError(message)
}
