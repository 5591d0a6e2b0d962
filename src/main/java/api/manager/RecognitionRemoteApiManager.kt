package api.manager

import api.request.CompressedImageRequest
import api.request.MetricData
import api.request.RecognitionConfigRequest
import api.request.RecognitionResultRequest
import app.config2.ApiResult
import app.model.response.RecognitionConfigResponse
import app.model.response.RecognitionResultResponse

/** The recognizer calls (session config, fragment upload, result, warm-up, metrics). */
interface RecognitionRemoteApiManager {

    /** POST /recognizer2/config: starts the recognition [projectId] and answers its config. */
    suspend fun getRecognitionConfig(projectId: Long, request: RecognitionConfigRequest): ApiResult<RecognitionConfigResponse>

    /** Opens up to [count] connections (each sending the sample bytes when [withImage]). */
    suspend fun warmUpRecognition(count: Int, withImage: Boolean)

    suspend fun cancelRecognition(projectId: Long): ApiResult<Unit>

    /** Fetches the CDN sample image once. */
    suspend fun warmUpCdn(): ApiResult<Unit>

    /** POST /recognizer2/result/stone; 412 (not ready) carries a RetryableError cause. */
    suspend fun getRecognitionResult(projectId: Long, request: RecognitionResultRequest): ApiResult<RecognitionResultResponse>

    /** POST /recognizer2/image?fra=[number]; [timeOut] in ms. */
    suspend fun uploadImageForRecognition(
        projectId: Long,
        sample: ByteArray,
        number: Int,
        partName: String,
        contentType: String,
        timeOut: Long,
    ): ApiResult<Unit>

    /** The speed-test upload (POST /images/bytes15k). */
    suspend fun uploadTestImage(): ApiResult<Unit>

    /** Fetches the CDN image at [name] (a path). */
    suspend fun getImage(name: String): ApiResult<Unit>

    /** POST /images/big-image for the recognition [id]. */
    suspend fun uploadImage(id: Long, request: CompressedImageRequest): ApiResult<Unit>

    suspend fun sendMetricData(trackingId: Long, metricData: MetricData): ApiResult<Unit>
}
