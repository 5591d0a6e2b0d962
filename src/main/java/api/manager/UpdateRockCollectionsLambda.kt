package api.manager

import api.request.RockCollectionRequest
import api.request.RockCollectionsDataRequest
import api.request.RockCollectionsRequest

class UpdateRockCollectionsLambda(
    private val manager: RemoteApiManagerImpl,
    private val rockCollections: List<RockCollectionRequest>
) : suspend () -> Long {
    /**
     * Wraps the list in two request layers and keeps only the response ts. An empty list is sent
     * unchanged.
     */
    override suspend fun invoke(): Long =
        manager.rockServiceApi.postCollections(
            RockCollectionsRequest(
                RockCollectionsDataRequest(
                    rockCollections
                )
            )
        ).ts
}
