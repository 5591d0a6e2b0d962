package app.model.response

import kotlinx.serialization.Serializable

/** Answer of POST /recognizer2/result/stone: the candidate rocks and the uploaded image's path. */
@Serializable
data class RecognitionResultResponse(
    val rocks: List<WikiRefItemResponse>? = null,
    val userImage: String? = null,
) {

    /** The "cause" keys of a 415 answer. */
    enum class ResultErrorKind(val key: String) {
        BLUR("blur"),
        DARK("dark"),
        LIGHT("light"),
        SIZE("size"),
        UNKNOWN("unknown");

        companion object {
            val all: List<ResultErrorKind> = entries
        }
    }
}
