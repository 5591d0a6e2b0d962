package api.manager

import api.model.RecognitionBackend
import app.model.GroupKind
import app.model.response.SearchResponse
import api.request.SearchGroupRequest

internal class SearchCollectionLambda(
    private val manager: RemoteApiManagerImpl,
    private val request: GroupKind,
    private val ids: List<String>,
    private val offset: Int,
    private val limit: Int,
    private val filter: RecognitionBackend
) : suspend () -> SearchResponse {
    override suspend fun invoke(): SearchResponse {
        // Constructor names differ from the request fields: filter becomes lang, ids become tags and
        // offset becomes page. Each invoke builds a fresh SearchGroupRequest.
        return manager.rockServiceApi.searchContentGroup(
            SearchGroupRequest(
                group = request,
                tags = ids,
                page = offset,
                limit = limit,
                lang = filter
            )
        )
    }
}
