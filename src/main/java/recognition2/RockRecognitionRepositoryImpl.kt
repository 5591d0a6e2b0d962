/*
 * Keeps the recognition config in a state flow and gates uploads, result fetches and background
 * upload work on it holding a Remote value. loadMetrics resets the config to NoConfig and runs the
 * speed test only when no cached result exists. It then loads the config through identify and, for
 * a Remote config, publishes its maxSize and runs the warm-up. Calls that depend on the config
 * fail, or do nothing, until loadMetrics has finished. Metrics are recorded per query, with values
 * taken from dateRepository.now().
 */
package recognition2

import app.camera.repository.CameraInfoRepository
import app.camera4.CameraInfo
import app.clock.DateRepository
import app.crop.CompressionParams
import app.crop.ImageCropCompressParams
import app.crop.SizeParams
import app.error.LoadException
import app.error.TransformException
import app.imaging.ImageCropUtils
import app.logging.Logger
import app.recognition.data.TaskQueue
import app.recognition.model.CommonConfig
import app.recognition.model.CompressedImage
import app.recognition.model.MetricKey
import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import app.capture.ui.ImageSource
import app.recognition.model.SpeedTestResult
import app.session.Session
import callbacks.ResultCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import network.AuthError
import network.RemoteHttpException
import data.secure.toResult
import recognition.mapping.RecognitionRemoteSource
import recognition.metric.remote.RecognitionMetricRemoteDataSource
import recognition.testimage.SpeedMeter
import api.error.ImageError
import api.error.RecognitionError

internal class RockRecognitionRepositoryImpl(
    internal val recognitionRemoteDataSource: RecognitionRemoteSource,
    internal val recognitionImageRemoteDataSource: TaskQueue,
    private val recognitionMetricsRemoteDataSource: RecognitionMetricRemoteDataSource,
    internal val recognitionTestImageLocalDataSource: SpeedMeter,
    private val recognitionWorkDataSource: ResultCallback,
    private val cameraInfoRepository: CameraInfoRepository,
    private val appInfoRepository: Session,
    private val dateRepository: DateRepository,
    private val imageCropUtils: ImageCropUtils
) : RockRecognitionRepository {

    /**
     * Caches the speed test result. loadMetrics reads it first and runs the test only while it is
     * null, so the test runs once for the life of this instance.
     */
    private val recognitionResult = MutableStateFlow<SpeedTestResult?>(null)
    /**
     * Stays NoConfig until loadConfig returns. Every non-Remote value is turned into an error by
     * toRecognitionError when submitFeedback or fetchRecognition is called.
     */
    private val configState = MutableStateFlow<RecognitionConfigResult>(RecognitionConfigResult.NoConfig)

    /**
     * Starts at 960 and is replaced only by a Remote config's maxSize. A failed or NoConfig load
     * keeps the previous value, which stateFlow exposes read-only.
     */
    private val maxImageSizeState = MutableStateFlow(960)
    override val stateFlow: StateFlow<Int> = maxImageSizeState.asStateFlow()

    override suspend fun clearRecognition(query: MineralQuery) {
        recognitionRemoteDataSource.deleteRecognition(query)
    }

    /**
     * Records the upload metrics, then compresses and uploads the image on Dispatchers.IO,
     * returning the upload's Result.
     */
    override suspend fun submitFeedback(
        query: MineralQuery,
        imagePath: String,
        source: ImageSource,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        val config = configState.value
        if (config !is RecognitionConfigResult.Remote) {
            return@withContext Result.failure(config.toRecognitionError())
        }
        // All five metrics are added before compression starts, so they are recorded even when
        // compressRegion returns null or a part upload fails.
        recognitionMetricsRemoteDataSource.addMetric(query, MetricKey.TrackingKey, query.timestamp)
        recognitionMetricsRemoteDataSource.addMetric(
            trackingTs = query,
            key = MetricKey.QualityKey,
            value = config.androidConfig.quality,
        )
        recognitionMetricsRemoteDataSource.addMetric(query, MetricKey.SourceKey, source)
        recognitionMetricsRemoteDataSource.addMetric(
            trackingTs = query,
            key = MetricKey.FlagKey,
            value = config.androidConfig.useGpu,
        )
        recognitionMetricsRemoteDataSource.addMetric(
            trackingTs = query,
            key = MetricKey.ReadyForUploadKey,
            value = dateRepository.now().timeInMillis,
        )
        // Size, format and quality all come from the Remote config. The when maps each
        // CommonConfig format to the matching CompressionParams.
        val params = ImageCropCompressParams(
            resizeParams = SizeParams(config.androidConfig.maxSize),
            compressionParams = when (config.commonConfig.format) {
                CommonConfig.ImageFormat.JPEG -> CompressionParams.JPEG
                CommonConfig.ImageFormat.WEBP -> CompressionParams.WEBP
            },
            quality = config.androidConfig.quality,
        )
        // The config's level is passed as the number of parts the image is split into by process.
        uploadBigImage(query, imagePath, params, config.androidConfig.level)
    }

    /**
     * Returns a failure at once when no Remote config is loaded. Otherwise it fetches the content,
     * records timing metrics on success and remaps some server-side image errors.
     */
    override suspend fun fetchRecognition(
        query: MineralQuery,
        prem: Boolean)
    : Result<RecognitionContent> = withContext(Dispatchers.IO) {
        val config = configState.value
        if (config !is RecognitionConfigResult.Remote) {
            return@withContext Result.failure(config.toRecognitionError())
        }
        val result = fetchRecognitionContent(query, config, prem)
        // GotResultKey is recorded before the first item's image is resolved and TotalTimeKey
        // after it, so the two timestamps bracket that step. Neither metric is written on failure.
        result.onSuccess { recognitionContent ->
            recognitionMetricsRemoteDataSource.addMetric(
                query,
                MetricKey.GotResultKey,
                dateRepository.now().timeInMillis
            )
            // The uploadImage result is not propagated; a failed resolve only skips the
            // WikiImageKey metric.
            recognitionContent.items.firstOrNull()?.image?.let { url ->
                uploadImage(query, url)
            }
            recognitionMetricsRemoteDataSource.addMetric(
                query,
                MetricKey.TotalTimeKey,
                dateRepository.now().timeInMillis
            )
        }
        // Capture failures reported by the server are mapped to local transform errors
        result.exceptionOrNull()?.let { e ->
            Result.failure<RecognitionContent>(
                if (
                    e is RemoteHttpException &&
                    e.remoteCause is ImageError
                ) {
                    // The when has no else branch, so it is exhaustive over the four ImageError
                    // cases listed here.
                    when ((e.remoteCause as ImageError)) {
                        is ImageError.Blur -> TransformException.Encode()
                        is ImageError.Dark -> TransformException.Memory()
                        is ImageError.Light -> TransformException.Io()
                        is ImageError.Size -> TransformException.Timeout()
                    }
                } else {
                    e
                }
            )
        } ?: result
    }

    /**
     * Runs the polling lambda in a child scope of the caller, then trims the items on success. A
     * list of five matches becomes three, and a shorter list is kept as is.
     */
    private suspend fun fetchRecognitionContent(
        query: MineralQuery,
        config: RecognitionConfigResult.Remote,
        prem: Boolean
    ): Result<RecognitionContent> = coroutineScope {
        // Asks until the result is ready (412 while not), within the lambda's time cap.
        FetchRockRecognitionContentLambda(this@RockRecognitionRepositoryImpl, query, config, prem).invoke()
    }.map { content ->
        // Only the first three matches are kept
        content.copy(items = content.items.take(3))
    }

    /**
     * Does no recognition work itself. It only stores the current time under ElapsedKey for the
     * query.
     */
    override suspend fun recognizeRock(query: MineralQuery) {
        recognitionMetricsRemoteDataSource.addMetric(
            trackingTs = query,
            key = MetricKey.ElapsedKey,
            value = dateRepository.now().getTimeInMillis()
        )
    }

    /**
     * Unlike submitFeedback this is not suspending and reports nothing. When the config is not
     * Remote, or its enabled flag is false, the call only writes the debug log.
     */
    override fun runUploadBigImageWork(trackingTs: MineralQuery, imagePath: String) {
        val value = configState.value
        Logger.debug("runUploadBigImageWork: trackingTs=$trackingTs imagePath=$imagePath config=$value")
        (value as? RecognitionConfigResult.Remote)?.apply {
            if (androidConfig.enabled) {
                Logger.debug("runUploadBigImageWork: start")
                // Hands the query, path, maxSize and mapped format to the callback, which carries
                // out the upload outside this call.
                recognitionWorkDataSource.onEvent(
                    trackingTs,
                    imagePath,
                    androidConfig.maxSize,
                    when (commonConfig.format) {
                        CommonConfig.ImageFormat.JPEG -> CompressionParams.JPEG
                        CommonConfig.ImageFormat.WEBP -> CompressionParams.WEBP
                    }
                )
            }
        }
    }

    /**
     * Resetting first makes submitFeedback and fetchRecognition fail while a reload is in
     * progress, instead of using the previous config.
     */
    override suspend fun loadMetrics(query: MineralQuery) {
        configState.value = RecognitionConfigResult.NoConfig
        // The speed test runs in a child scope of this call, and loadMetrics suspends until it
        // returns its result.
        val result = recognitionResult.value ?: coroutineScope {
            RunSpeedTestLambda(this@RockRecognitionRepositoryImpl).invoke(this)
        }
        recognitionResult.value = result
        initConfigAndWarmUp(query, result)
    }

    private suspend fun initConfigAndWarmUp(
        query: MineralQuery,
        speedTestResult: SpeedTestResult,
    ) {
        // Reads the current back camera value, which may be null and is passed to identify as is.
        val cameraInfo = cameraInfoRepository.availableBackCamera.value
        val config = loadConfig(query, speedTestResult, cameraInfo)
        // The config is published before the warm-up starts, so other callers can already use a
        // Remote config while loadMetrics is still suspended in the warm-up.
        configState.value = config
        if (config is RecognitionConfigResult.Remote) {
            maxImageSizeState.value = config.androidConfig.maxSize
            coroutineScope {
                WarmUpLambda(this@RockRecognitionRepositoryImpl, config).invoke(this)
            }
        }
    }

    private suspend fun loadConfig(
        query: MineralQuery,
        speedTestResult: SpeedTestResult,
        cameraInfo: CameraInfo?,
    ): RecognitionConfigResult {
        // Every config load calls logout on the session before identify is sent.
        appInfoRepository.logout()

        val result = recognitionRemoteDataSource.identify(
            query,
            appVersion = "1.2.0",
            speedTestResult,
            cameraInfo,
        )
        // A success whose platformConfig is not the Android variant becomes NoConfig. AuthError
        // becomes NoInternetConnection. A RemoteHttpException is sorted by its cause, and any
        // other error becomes Other.
        return result.fold(
            onSuccess = { commonConfig ->
                when (val settings = commonConfig.platformConfig) {
                    is CommonConfig.PlatformConfig.AndroidConfig -> {
                        RecognitionConfigResult.Remote(
                            commonConfig = commonConfig,
                            androidConfig = settings,
                        )
                    }
                    else -> {
                        RecognitionConfigResult.NoConfig
                    }
                }
            },
            onFailure = { e ->
                when (e) {
                    is AuthError -> {
                        RecognitionConfigResult.Failure.NoInternetConnection
                    }

                    is RemoteHttpException -> {
                        // This branch checks e.cause, while fetchRecognition checks remoteCause.
                        // Any cause other than UnsupportedCamera or ServerError falls through to
                        // Other.
                        when (e.cause) {
                            is RecognitionError.UnsupportedCamera -> {
                                RecognitionConfigResult.Failure.UnsupportedCamera
                            }
                            is RecognitionError.ServerError -> {
                                RecognitionConfigResult.Failure.ServerError
                            }
                            else -> {
                                RecognitionConfigResult.Failure.Other
                            }
                        }
                    }
                    else -> {
                        RecognitionConfigResult.Failure.Other
                    }
                }
            }
        )
    }

    /**
     * Requests the image at the given path from the task queue. Only a successful result adds the
     * WikiImageKey timestamp, and a failure is dropped without being reported.
     */
    private suspend fun uploadImage(
        query: MineralQuery,
        imagePath: String
    ) {
        recognitionImageRemoteDataSource.getImage(imagePath)
            .onSuccess {
                recognitionMetricsRemoteDataSource.addMetric(
                    trackingTs = query,
                    key = MetricKey.WikiImageKey,
                    value = dateRepository.now().getTimeInMillis(),
                )
            }
    }

    /**
     * A null from compressRegion becomes an IllegalStateException failure. An empty list from
     * process counts as success.
     */
    private suspend fun uploadBigImage(
        query: MineralQuery,
        imagePath: String,
        imageCropCompressParams: ImageCropCompressParams,
        fragments: Int,
    ) = imageCropUtils.compressRegion(
        imagePath,
        null,
        imageCropCompressParams
    )
        ?.let { bitmapBytes ->
            CompressedImage(
                data = bitmapBytes,
                name = File(imagePath).name,
                mediaType = imageCropCompressParams.compressionParams.mimeType
            )
        }
        ?.let { compressedImage ->
            // The first failed part fails the whole upload
            recognitionImageRemoteDataSource.process(
                query = query,
                image = compressedImage,
                numberOfParts = fragments
            ).firstOrNull { result -> result.isFailure }
                ?.exceptionOrNull()
                ?.let { error ->
                    Result.failure(error)
                }
                ?: Result.success(Unit)
        }
        ?: Result.failure(IllegalStateException("Can't get bitmap bytes for upload for: $imagePath"))

    /**
     * Maps each config state to the error returned to callers. For example, NoConfig and Other
     * both become LoadException.Unsupported. The Remote branch throws, and callers reach this only
     * after checking that the config is not Remote.
     */
    private fun RecognitionConfigResult.toRecognitionError(): Throwable {
        return when (this) {
            RecognitionConfigResult.Failure.Other,
            RecognitionConfigResult.NoConfig,
                -> LoadException.Unsupported()
            RecognitionConfigResult.Failure.UnsupportedCamera -> LoadException.Cancelled()
            RecognitionConfigResult.Failure.ServerError -> LoadException.Network2()
            // A missing connection is reported as an AuthError with a null argument, the same type
            // that loadConfig maps to NoInternetConnection.
            RecognitionConfigResult.Failure.NoInternetConnection -> AuthError(null)
            is RecognitionConfigResult.Remote -> error("Config has received")
        }
    }
}
