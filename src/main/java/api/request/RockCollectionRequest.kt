/*
 * Describes one rock collection and its records as a serializable request body.
 */
package api.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Creation time uses the created_at key; title and createdAt fall back to null when absent on
 * decode.
 */
@Serializable
@SerialName("rock.identifier.core.api.model.request.RockCollectionRequest")
data class RockCollectionRequest(
    val id: String,
    val title: String? = null,
    @SerialName("created_at")
    val createdAt: Long? = null,
    val records: List<RockCollectionRecordRequest>
)
