package api.manager

import api.model.RecognitionBackend
import api.request.SearchRequest

/**
 * Each invoke builds a new SearchRequest from the same captured values; a null result is returned
 * as is.
 */
class SearchRequestLambda(
    private val manager: RemoteApiManagerImpl,
    private val query: String,
    private val filter: RecognitionBackend,
    private val page: Int,
    private val pageSize: Int
) : suspend () -> String? {
    override suspend fun invoke(): String? {
        return manager.rockServiceApi.searchContent(SearchRequest(query, filter, page, pageSize))
    }
}
