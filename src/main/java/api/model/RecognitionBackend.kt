package api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Content language of the backend ("lang" in requests). */
@Serializable
enum class RecognitionBackend(val key: String) {
    @SerialName("en")
    EN("en"),
}
