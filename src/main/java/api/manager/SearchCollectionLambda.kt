package api.manager

import api.model.RecognitionBackend
import api.model.RockGroup
import api.request.SearchGroupRequest

class SearchCollectionLambda(
    private val manager: RemoteApiManagerImpl,
    private val request: RockGroup,
    private val ids: List<String>,
    private val offset: Int,
    private val limit: Int,
    private val filter: RecognitionBackend
) : suspend () -> Map<String, String?>? {
    override suspend fun invoke(): Map<String, String?>? {
        // Constructor names differ from the request fields: filter becomes backend and ids become
        // objectIds. Each invoke builds a fresh SearchGroupRequest.
        return manager.rockServiceApi.searchContentGroup(
            SearchGroupRequest(
                request = request,
                objectIds = ids,
                offset = offset,
                limit = limit,
                backend = filter
            )
        )
    }
}
