/*
 * Describes one rock entry inside a collection and maps the snake_case JSON keys onto Kotlin
 * property names.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The nullable fields have no defaults, so a missing key fails decoding unless the Json
 * configuration treats absent nullable keys as null.
 */
@Serializable
@SerialName("rock.identifier.core.api.model.response.RockCollectionRecordResponse")
data class RockCollectionRecordResponse(
    val id: String,
    @SerialName("object_id") val rockId: String,
    @SerialName("tracking_id") val trackingId: Long?,
    @SerialName("added_at") val addedAt: Long?,
    @SerialName("user_img") val userImage: String?,
)
