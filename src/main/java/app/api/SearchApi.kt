/*
 * Two content search calls, both marked Authorized and both returning SearchResponse. They differ
 * only in path and in taking a SearchRequest or a SearchGroupRequest.
 */
package app.api

import api.request.SearchGroupRequest
import api.request.SearchRequest
import app.annotations.Authorized
import app.model.response.SearchResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface SearchApi {

    @POST("/content/search")
    @Authorized
    suspend fun searchContent(
        @Body body: SearchRequest,
    ): SearchResponse

    @POST("/content/search/group")
    @Authorized
    suspend fun searchContentGroup(
        @Body body: SearchGroupRequest,
    ): SearchResponse
}
