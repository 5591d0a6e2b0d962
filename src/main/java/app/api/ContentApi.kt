/*
 * Retrofit calls for content. Wiki references and feedback carry the Authorized marker, while
 * fetchUrl is marked Unauthorized.
 */
package app.api

import api.request.FeedbackRequest

import api.request.WikiRefRequest
import app.annotations.Authorized
import app.annotations.Unauthorized
import app.model.response.RockObjectInfoResponse
import app.model.response.WikiRefItemResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ContentApi {

    @POST("/content/wikiRef")
    @Authorized
    suspend fun fetchWikiRefs(
        @Body body: WikiRefRequest,
    ): List<WikiRefItemResponse>

    /** The user's feedback on a recognized rock. */
    @POST("/content/feedback")
    @Authorized
    suspend fun sendFeedback(
        @Body body: FeedbackRequest,
    )

    @GET
    @Unauthorized
    suspend fun fetchUrl(
        @Url url: String,
    ): RockObjectInfoResponse
}
