/*
 * Paged text search request, tied to a recognition backend.
 */
package api.request

import api.model.RecognitionBackend
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * query is written under the key name, so renaming the property keeps the wire format unchanged.
 */
@Serializable
@SerialName("rock.identifier.core.api.model.request.SearchRequest")
data class SearchRequest(
    @SerialName("name")
    val query: String,
    val lang: RecognitionBackend,
    val page: Int,
    val limit: Int,
)
