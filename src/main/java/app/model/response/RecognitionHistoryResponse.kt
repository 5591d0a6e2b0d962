/*
 * One recognition history entry with every field optional, decoded through a custom serializer
 * instead of the generated one.
 */
package app.model.response

import kotlinx.serialization.Serializable
import app.model.RockType

@Serializable(RecognitionHistoryResponseSerializer::class)
data class RecognitionHistoryResponse(
    val uploadTs: Long? = null,
    val image: String? = null,
    val results: List<ShortVelvaDexWikiResponse>? = null,
    val category: RockType? = null
)
