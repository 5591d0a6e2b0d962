/*
 * Posts and reads collections on one path. The GET call narrows the result with an optional ts
 * query value.
 */
package app.api

import api.request.RockCollectionsRequest
import app.model.response.RockCollectionsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface YardApi {

    @POST("/yard/v1/collections")
    suspend fun postCollections(
        @Body body: RockCollectionsRequest
    ): RockCollectionsResponse

    @GET("/yard/v1/collections")
    suspend fun getCollections(
        @Query("ts") ts: String?
    ): RockCollectionsResponse
}
