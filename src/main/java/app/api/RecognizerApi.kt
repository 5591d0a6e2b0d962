/*
 * Retrofit calls used during one recognition: config, big-image upload, metrics, cancel and a
 * plain download. Every call except downloadUrl sends the caller's trackingTs in the
 * x-recognition-ts header, so the caller must pass the same value across one recognition.
 */
package app.api

import api.request.MetricData
import api.request.RecognitionConfigRequest
import app.annotations.Unauthorized
import app.model.response.RecognitionConfigResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface RecognizerApi {

    @POST("/recognizer2/config")
    suspend fun fetchConfig(
        @Header("x-recognition-ts") trackingTs: Long,
        @Body request: RecognitionConfigRequest,
    ): RecognitionConfigResponse

    @POST("/recognizer2/cancel")
    suspend fun cancelRecognition(
        @Header("x-recognition-ts") trackingTs: Long,
    )

    /**
     * The body holds a single part. The caller builds that part, including its name and content
     * type.
     */
    @Multipart
    @POST("/images/big-image")
    suspend fun uploadImage(
        @Header("x-recognition-ts") trackingTs: Long,
        @Part data: MultipartBody.Part,
    )

    /**
     * The result is discarded. With no return type, Retrofit still performs the request and throws
     * on a non-successful status.
     */
    @Unauthorized
    @GET
    suspend fun downloadUrl(
        @Url url: String,
    )

    @POST("/recognizer2/metric")
    suspend fun sendMetric(
        @Header("x-recognition-ts") trackingTs: Long,
        @Body request: MetricData,
    )
}
