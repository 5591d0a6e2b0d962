/*
 * Describes one collection record whose fields are written under snake_case wire names such as
 * object_id and added_at.
 */
package api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.request.RockCollectionRecordRequest")
data class RockCollectionRecordRequest(
    val id: String,
    @SerialName("object_id")
    val rockId: String,
    @SerialName("object_type")
    val type: String,
    @SerialName("tracking_id")
    val trackingId: Long?,
    @SerialName("added_at")
    val addedAt: Long?,
    @SerialName("user_img")
    val userImage: String?,
) {
    /**
     * Fills type with "rock", so callers supply only the other five values.
     */
    constructor(
        id: String,
        rockId: String,
        trackingId: Long?,
        addedAt: Long?,
        userImage: String?,
    ) : this(id, rockId, "rock", trackingId, addedAt, userImage)

    companion object
}
