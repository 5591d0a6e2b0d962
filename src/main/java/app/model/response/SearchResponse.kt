/*
 * Holds one page of search results decoded by kotlinx.serialization: the item list plus total,
 * page and limit, each nullable and with no default.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.response.SearchResponse")
data class SearchResponse(
    val items: List<WikiRefItemResponse>?,
    val total: Int?,
    val page: Int?,
    val limit: Int?
) {
    companion object
}
