/*
 * Wraps calls to the recognition and project service APIs in `makeAuthorizedRequest(false)` or
 * plain `makeRequest`, then rewrites some error results into typed causes the caller can branch
 * on. Config requests map a 415 body to a camera error and any 5xx to a server error. Result
 * requests map socket timeouts and 412 to a retryable error, and map a 415 `"cause"` key to
 * image-quality errors. Warm-up fires parallel authorized requests when the shared OkHttp pool
 * lacks more than half of the configured connections. Fragment uploads are bounded by a
 * caller-given timeout.
 */
package api.manager

import api.error.ImageError
import api.error.RecognitionError
import api.error.RetryableError
import api.request.CompressedImageRequest
import api.request.MetricData
import api.request.RecognitionConfigRequest
import api.request.RecognitionResultRequest
import app.api.RecognizerResultApi
import app.api.RockIdServiceApi
import app.config2.ApiResult
import app.crypto.AuthorizedRequests
import app.crypto.TokenUpdateController
import app.crypto.makeRequest
import errors.ErrorResponse
import app.logging.Logger
import app.model.response.RecognitionConfigResponse
import app.model.response.RecognitionResultResponse
import app.sample.SampleImage
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.SocketTimeoutException
import org.json.JSONException
import org.json.JSONObject

internal class RecognitionRemoteApiManagerImpl(
    private val tokenUpdateController: TokenUpdateController,
    internal val rockIdServiceApi: RockIdServiceApi,
    internal val recognitionServiceApi: RecognizerResultApi,
    private val warmUpManager: HttpClientHolder,
    internal val cdnUrl: String,
) : RecognitionRemoteApiManager, AuthorizedRequests {

    /**
     * Built once from `cdnUrl` at construction and reused by every `warmUpCdn` call.
     */
    private val warmUpImageUrl = "$cdnUrl/obj-image/wiki/sample-image?size=Sx2"

    /**
     * With no key, returns the raw text, or `defaultValue` when `json` is null. With a key, it
     * parses and returns that field. On bad JSON or a missing key, the stack trace is printed and
     * the raw text is returned. For example, `{"cause":"blur"}` with key "cause" gives "blur",
     * while "oops" gives "oops".
     */
    private fun extractJsonString(json: String?, key: String? = null, defaultValue: String = ""): String {
        var jsonString = json ?: defaultValue
        if (key != null)
            try {
                val jsonObj = JSONObject(jsonString)
                jsonString = jsonObj.getString(key)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        return jsonString
    }

    /**
     * Hands the constructor's controller to the `AuthorizedRequests` contract under the name it
     * requires.
     */
    override val tokenStore: TokenUpdateController
        get() = tokenUpdateController

    /**
     * When recognition is started we need to initiate recognition on server and get recognition configuration
     */
    override suspend fun getRecognitionConfig(
        projectId: Long, request: RecognitionConfigRequest,
    ): ApiResult<RecognitionConfigResponse> =
        makeAuthorizedRequest(false) { rockIdServiceApi.fetchConfig(projectId, request) }
            .let {
                when {
                    // The whole error body, with no key, is compared against the UNSUPPORTED
                    // camera key, and any other 415 body becomes `Unknown`. The 5xx mapping runs
                    // afterwards but never touches 415.
                    it is ApiResult.RemoteError && it.code == 415 ->
                        it.copy(cause = when (extractJsonString(it.errorBody)) {
                            RecognitionConfigResponse.CameraModel.UNSUPPORTED.key ->
                                RecognitionError.UnsupportedCamera("UnsupportedCamera")
                            else -> RecognitionError.Unknown("Unknown")
                        })
                    else -> it
                }
            }
            .let {
                // Both ends are inclusive, so 500 and 599 match. For example, 503 replaces
                // whatever cause the result already had with `ServerError`.
                if (it is ApiResult.RemoteError && it.code in 500..599) {
                    it.copy(cause = RecognitionError.ServerError("Server 5xx error"))
                } else {
                    it
                }
            }

    /**
     * The backend warm-up APIs are called here, make sure that the connection between the device and the backend is good
     */
    override suspend fun warmUpRecognition(count: Int, withImage: Boolean) {
        coroutineScope {
            val bgScope = this
            // This is the live connection count of the warm-up client's pool, not a count of
            // requests made here.
            var poolSize = warmUpManager
                .client
                .connectionPool
                .connectionCount()
            Logger.broadcaster.debug("connectionCount from config=$count")
            Logger.broadcaster.debug("poolConnectionCount=$poolSize")

            if (poolSize < count) {
                val newThreadCount = count - poolSize
                // Warm up only when more than half of the configured connections are missing
                if (count / 2 < newThreadCount) {
                    if (newThreadCount > 0) {
                        (0 until newThreadCount).map {
                            // The requests run concurrently inside `coroutineScope`, and
                            // `awaitAll` suspends until every one finishes. When `withImage` is
                            // false, the block makes no upload call and only the authorized
                            // wrapper runs.
                            bgScope.async {
                                makeAuthorizedRequest(false) {
                                    if (withImage) {
                                        recognitionServiceApi.uploadBytes(buildSampleRequestBody())
                                    }
                                }
                            }
                        }.awaitAll()
                    }
                }
            }
        }
    }

    /**
     * Calls the API that cancels recognition
     */
    override suspend fun cancelRecognition(projectId: Long): ApiResult<Unit> =
        makeAuthorizedRequest(false) { rockIdServiceApi.cancelRecognition(projectId) }

    /**
     * The CDN is reached with `makeRequest`, so no authorization is applied, unlike the
     * recognition calls.
     */
    override suspend fun warmUpCdn(): ApiResult<Unit> = makeRequest { rockIdServiceApi.downloadUrl(warmUpImageUrl) }

    override suspend fun getRecognitionResult(
        projectId: Long,
        request: RecognitionResultRequest
    ): ApiResult<RecognitionResultResponse> =
        makeAuthorizedRequest(false) { recognitionServiceApi.fetchResult(projectId, request) }
            .let {
                when {
                    // A socket timeout is turned into a synthetic 412 `RemoteError`, so callers
                    // retry it exactly like a server-sent 412.
                    it is ApiResult.ApiFailure && it.throwable is SocketTimeoutException ->
                        ApiResult.RemoteError(412, null, null, RetryableError())
                    it is ApiResult.RemoteError && it.code == 412 -> it.copy(cause = RetryableError())
                    it is ApiResult.RemoteError && it.code == 415 -> {
                        // Reads the `"cause"` field. Unparsable bodies or keys matching no
                        // `ResultErrorKind` fall through to UNKNOWN.
                        val causeKey = extractJsonString(it.errorBody, "cause")
                        it.copy(
                            cause = when (
                                RecognitionResultResponse.ResultErrorKind.all.find { kind ->
                                    kind.key == causeKey
                                } ?: RecognitionResultResponse.ResultErrorKind.UNKNOWN
                            ) {
                                RecognitionResultResponse.ResultErrorKind.BLUR ->
                                    ImageError.Blur("blur")
                                RecognitionResultResponse.ResultErrorKind.DARK ->
                                    ImageError.Dark("dark")
                                RecognitionResultResponse.ResultErrorKind.LIGHT ->
                                    ImageError.Light("light")
                                RecognitionResultResponse.ResultErrorKind.SIZE ->
                                    ImageError.Size("size")
                                // Unknown causes keep whatever cause the original `RemoteError`
                                // carried, rather than inventing one.
                                RecognitionResultResponse.ResultErrorKind.UNKNOWN ->
                                    it.cause
                            })
                    }
                    else -> it
                }
            }

    /**
     * The test upload and sample-image fetch use `makeRequest` without authorization, while image
     * and metric uploads below go through the authorized wrapper.
     */
    override suspend fun uploadTestImage(): ApiResult<Unit> = makeRequest { runTestRequest() }

    override suspend fun getImage(name: String): ApiResult<Unit> = makeRequest { getSampleImage(name) }

    override suspend fun uploadImage(id: Long, request: CompressedImageRequest): ApiResult<Unit> =
        makeAuthorizedRequest(false) { uploadBigImage(id, request) }

    override suspend fun sendMetricData(trackingId: Long, metricData: MetricData): ApiResult<Unit> =
        makeAuthorizedRequest(false) { sendMetrics(trackingId, metricData) }

    override suspend fun uploadImageForRecognition(
        projectId: Long,
        sample: ByteArray,
        number: Int,
        partName: String,
        contentType: String,
        timeOut: Long
    ): ApiResult<Unit> {
        // The part has no filename. If `contentType` cannot be parsed, `toMediaTypeOrNull` yields
        // null and the body is sent without a media type.
        val part = MultipartBody.Part.createFormData(
            partName,
            null,
            sample.toRequestBody(contentType = contentType.toMediaTypeOrNull())
        )

        // `timeOut` is in milliseconds. When it expires, the request coroutine is cancelled and
        // the null result becomes `UnexpectedFailure`. Building the part above happens outside
        // this limit.
        return withTimeoutOrNull(timeOut) {
            makeAuthorizedRequest(false) {
                recognitionServiceApi.uploadImageFragment(trackingTs = projectId, fragmentIndex = number, data = part)
            }
        } ?: ApiResult.ApiFailure.UnexpectedFailure(ErrorResponse())
    }

    /**
     * Reloads the sample image on each call and sends it as raw octet-stream bytes. Warm-up uses
     * it for its image uploads.
     */
    internal fun buildSampleRequestBody() =
        SampleImage
            .load()
            .toRequestBody("application/octet-stream".toMediaTypeOrNull())
}
