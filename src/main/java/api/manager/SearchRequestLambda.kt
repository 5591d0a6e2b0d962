/*
 * Defers a content search: each invoke sends a new SearchRequest, built positionally from query,
 * filter, page and pageSize, to rockServiceApi.searchContent.
 */
package api.manager

import api.model.RecognitionBackend
import api.request.SearchRequest
import app.model.response.SearchResponse

internal class SearchRequestLambda(
    private val manager: RemoteApiManagerImpl,
    private val query: String,
    private val filter: RecognitionBackend,
    private val page: Int,
    private val pageSize: Int
) : suspend () -> SearchResponse {
    override suspend fun invoke(): SearchResponse {
        return manager.rockServiceApi.searchContent(SearchRequest(query, filter, page, pageSize))
    }
}
