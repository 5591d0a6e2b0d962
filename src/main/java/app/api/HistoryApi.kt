/*
 * Posts a HistoryResentsRequest and returns the recognition history as a list of response items.
 */
package app.api

import api.request.HistoryResentsRequest
import app.model.response.RecognitionHistoryResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface HistoryApi {

    @POST("/history/resents")
    suspend fun fetchHistory(
        @Body body: HistoryResentsRequest,
    ): List<RecognitionHistoryResponse>
}
