/*
 * Paged search request for one group kind, filtered by a list of tags.
 */
package api.request

import api.model.RecognitionBackend
import app.model.GroupKind
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * page and limit pick the result window; lang takes a RecognitionBackend value, not a string.
 */
@Serializable
@SerialName("rock.identifier.core.api.model.request.SearchGroupRequest")
data class SearchGroupRequest(
    val group: GroupKind,
    val tags: List<String>,
    val page: Int,
    val limit: Int,
    val lang: RecognitionBackend,
)
