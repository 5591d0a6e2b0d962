/*
 * Defers posting rock collections: invoke wraps the list in RockCollectionsDataRequest, then
 * RockCollectionsRequest, posts it through postCollections, and returns only the response's ts,
 * which may be null.
 */
package api.manager

import api.request.RockCollectionRequest
import api.request.RockCollectionsDataRequest
import api.request.RockCollectionsRequest

internal class UpdateRockCollectionsLambda(
    private val manager: RemoteApiManagerImpl,
    private val rockCollections: List<RockCollectionRequest>
) : suspend () -> String? {
    override suspend fun invoke(): String? =
        manager.rockServiceApi.postCollections(
            RockCollectionsRequest(
                RockCollectionsDataRequest(
                    rockCollections
                )
            )
        ).ts
}
