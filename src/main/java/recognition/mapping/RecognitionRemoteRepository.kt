/*
 * Talks to the recognition API through RecognitionRemoteApiManager, and each of its calls is keyed
 * by the query's timestamp. identify sends speed-test timings, the app version and the camera's
 * resolutions, then turns the config response into a CommonConfig via mapConfig. fetchResult
 * requests the result and maps it with mapToResult. deleteRecognition cancels the recognition.
 */
package recognition.mapping

import api.request.RecognitionConfigRequest
import api.request.RecognitionResultRequest
import api.manager.RecognitionRemoteApiManager
import app.model.response.RecognitionConfigResponse
import app.recognition.model.CommonConfig
import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import app.recognition.model.SpeedTestResult
import app.camera4.CameraInfo
import data.secure.toResult

class RecognitionRemoteRepository(private val recognitionRemoteApiManager: RecognitionRemoteApiManager) :
    RecognitionRemoteSource {

    private fun mapConfig(data: RecognitionConfigResponse): CommonConfig = CommonConfig(
        width = data.width,
        height = data.height,
        format = when (data.format) {
            RecognitionConfigResponse.Format.JPG -> CommonConfig.ImageFormat.JPEG
            RecognitionConfigResponse.Format.WEBP -> CommonConfig.ImageFormat.WEBP
        },
        alpha = data.alpha ?: false,
        progressive = data.progressive,
        optimized = data.optimized,
        platformConfig = data.android?.let {
            CommonConfig.PlatformConfig.AndroidConfig(
                quality = it.quality,
                useGpu = it.useGpu,
                level = it.level,
                maxSize = it.maxSize,
                threads = it.threads,
                enabled = it.enabled
            )
        } ?: CommonConfig.PlatformConfig.NoPlatform,
        crop = data.crop?.let { CommonConfig.CropSize(it.width, it.height) }
    )

    override suspend fun identify(
        query: MineralQuery,
        appVersion: String,
        speedTest: SpeedTestResult,
        cameraInfo: CameraInfo?
    ): Result<CommonConfig> {
        // -1 marks a failed speed measurement
        val response = RecognitionConfigRequest(
            net = speedTest.uploadMs.takeIf { it != -1L },
            cpu = speedTest.compressMs.takeIf { it != -1L },
            version = appVersion,
            camera = cameraInfo?.supportedResolutions?.map {
                RecognitionConfigRequest.CameraResolutionRequest(width = it.width, height = it.height)
            }.orEmpty()
        )
        // mapConfig runs only on a successful Result; a failure passes through unchanged.
        return recognitionRemoteApiManager.getRecognitionConfig(query.timestamp, response).toResult().map(::mapConfig)
    }

    override suspend fun fetchResult(
        query: MineralQuery,
        fragments: Int,
        prem: Boolean
    ): Result<RecognitionContent>  {
        val response =
            recognitionRemoteApiManager.getRecognitionResult(query.timestamp, RecognitionResultRequest(fragments, 0.0, 0.0, prem))
        // mapCatching turns the TransformException that mapToResult throws for an empty rock list
        // into a failed Result.
        return response.toResult().mapCatching { it.mapToResult() }
    }

    override suspend fun deleteRecognition(query: MineralQuery) {
        recognitionRemoteApiManager.cancelRecognition(query.timestamp)
    }
}
