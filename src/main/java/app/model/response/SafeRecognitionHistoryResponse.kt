/*
 * Carries one recognition-history entry decoded by kotlinx.serialization, with its results held as
 * short wiki entries.
 */
package app.model.response

import app.model.RockType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so absent keys still decode; upload_ts, image_pre and snaps are the
 * JSON keys.
 */
@Serializable
@SerialName("rock.identifier.core.api.model.response.SafeRecognitionHistoryResponse")
data class SafeRecognitionHistoryResponse(
    @SerialName("upload_ts")
    val uploadTs: Long? = null,
    @SerialName("image_pre")
    val image: String? = null,
    @SerialName("snaps")
    val results: List<ShortVelvaDexWikiResponse>? = null,
    val category: RockType? = null
) {
    companion object
}
