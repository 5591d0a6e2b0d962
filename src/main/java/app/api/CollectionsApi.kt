/*
 * Posts a collections request and returns the collections response, on the same path and with the
 * same types as YardApi.postCollections.
 */
package app.api

import api.request.RockCollectionsRequest
import app.model.response.RockCollectionsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface CollectionsApi {

    @POST("/yard/v1/collections")
    suspend fun postCollections(
        @Body body: RockCollectionsRequest,
    ): RockCollectionsResponse
}
