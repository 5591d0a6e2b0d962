/*
 * Retrofit calls that send image data and fetch a recognition result. Fragment uploads and the
 * result request carry the x-recognition-ts header, while uploadBytes has no header.
 */
package app.api

import api.request.RecognitionResultRequest
import app.annotations.Authorized
import app.model.response.RecognitionResultResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface RecognizerResultApi {

    /**
     * Each fragment goes as one multipart part, with its index in the fra query parameter; for
     * example, fragmentIndex 2 adds ?fra=2.
     */
    @Multipart
    @POST("/recognizer2/image")
    suspend fun uploadImageFragment(
        @Header("x-recognition-ts") trackingTs: Long,
        @Query("fra") fragmentIndex: Int,
        @Part data: MultipartBody.Part,
    )

    /**
     * Sends the RequestBody exactly as built, with no converter applied.
     */
    @POST("/images/bytes15k")
    suspend fun uploadBytes(
        @Body requestBody: RequestBody,
    )

    @Authorized
    @POST("/recognizer2/result/stone")
    suspend fun fetchResult(
        @Header("x-recognition-ts") trackingTs: Long,
        @Body request: RecognitionResultRequest
    ): RecognitionResultResponse
}
