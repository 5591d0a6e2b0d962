/*
 * Describes one collection: its id, an optional title and creation time, and the rock records it
 * holds.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * records is non-null, so a null list makes decoding fail instead of giving an empty collection.
 */
@Serializable
@SerialName("rock.identifier.core.api.model.response.RockCollectionResponse")
data class RockCollectionResponse(
    val id: String,
    val title: String?,
    @SerialName("created_at") val createdAt: Long?,
    val records: List<RockCollectionRecordResponse>,
)
