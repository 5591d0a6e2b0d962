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
import app.recognition.model.RecognitionSource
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
import recognition.mapping.RecognitionRemoteSource
import recognition.metric.remote.RecognitionMetricRemoteDataSource
import recognition.testimage.SpeedMeter
import rock.identifier.core.api.exception.AndroidCaptureCauseException
import rock.identifier.core.api.exception.CaptureError

internal class RockRecognitionRepositoryImpl(
    private val recognitionRemoteDataSource: RecognitionRemoteSource,
    private val recognitionImageRemoteDataSource: TaskQueue,
    private val recognitionMetricsRemoteDataSource: RecognitionMetricRemoteDataSource,
    private val recognitionTestImageLocalDataSource: SpeedMeter,
    private val recognitionWorkDataSource: ResultCallback,
    private val cameraInfoRepository: CameraInfoRepository,
    private val appInfoRepository: Session,
    private val dateRepository: DateRepository,
    private val imageCropUtils: ImageCropUtils
) : RockRecognitionRepository {

    /**
     * Cached speed test result; nothing here clears it once set.
     */
    private val recognitionResult = MutableStateFlow<SpeedTestResult?>(null)
    private val configState = MutableStateFlow<RecognitionConfigResult>(RecognitionConfigResult.NoConfig)

    /**
     * Max image size published to collectors until a remote config replaces it.
     */
    private val maxImageSizeState = MutableStateFlow(960)
    override val stateFlow: StateFlow<Int> = maxImageSizeState.asStateFlow()

    override suspend fun clearRecognition(query: MineralQuery) {
        recognitionRemoteDataSource.clearRecognition(query)
    }

    override suspend fun submitFeedback(
        query: MineralQuery,
        imagePath: String,
        source: RecognitionSource,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // The config is read once, so a concurrent loadMetrics cannot switch it part way through
        // this upload.
        val config = configState.value
        if (config !is RecognitionConfigResult.RemoteConfig) {
            return@withContext Result.failure(config.toRecognitionError())
        }
        // These metrics are recorded before cropping, so they are sent even when compression or
        // upload fails.
        recognitionMetricsRemoteDataSource.recordMetric(
            recognitionId = query,
            key = MetricKey.QualityKey,
            value = config.commonConfig.quality,
        )
        recognitionMetricsRemoteDataSource.recordMetric(query, MetricKey.SourceKey, source)
        recognitionMetricsRemoteDataSource.recordMetric(
            recognitionId = query,
            key = MetricKey.FlagKey,
            value = config.commonConfig.enabled,
        )
        recognitionMetricsRemoteDataSource.recordMetric(
            recognitionId = query,
            key = MetricKey.ReadyForUploadKey,
            value = dateRepository.now().timeInMillis,
        )
        val params = ImageCropCompressParams(
            sizeParams = SizeParams(config.androidConfig.maxSize),
            compressionParams = when (config.commonConfig.format) {
                CommonConfig.Format.JPEG -> CompressionParams.JPEG
                CommonConfig.Format.WEBP -> CompressionParams.WEBP
            },
            quality = config.commonConfig.quality,
        )
        uploadBigImage(query, imagePath, params, config.commonConfig)
    }

    override suspend fun fetchRecognition(
        query: MineralQuery,
        isRequested: Boolean)
    : Result<RecognitionContent> = withContext(Dispatchers.IO) {
        val config = configState.value
        if (config !is RecognitionConfigResult.RemoteConfig) {
            return@withContext Result.failure(config.toRecognitionError())
        }
        recognitionMetricsRemoteDataSource.recordMetric(
            query,
            MetricKey.WikiImageKey,
            dateRepository.now().timeInMillis
        )
        val result = fetchRecognitionContent(query, config, isRequested)
        result.onSuccess { recognitionContent ->
            recognitionMetricsRemoteDataSource.recordMetric(
                query,
                MetricKey.TotalTimeKey,
                dateRepository.now().timeInMillis
            )
            // The uploadImage result is not propagated; a failed resolve only skips the
            // TrackingKey metric.
            recognitionContent.items.first().imageUrl?.let { url ->
                uploadImage(query, url)
            }
        }
        // Capture failures reported by the server are mapped to local transform errors
        result.exceptionOrNull()?.let { e ->
            Result.failure<RecognitionContent>(
                if (
                    e is RemoteHttpException &&
                    e.remoteCause is AndroidCaptureCauseException
                ) {
                    // The when covers every subtype; any other remote error is passed through
                    // unchanged.
                    when ((e.remoteCause as AndroidCaptureCauseException)) {
                        is AndroidCaptureCauseException.Encode -> TransformException.Encode()
                        is AndroidCaptureCauseException.Memory -> TransformException.Memory()
                        is AndroidCaptureCauseException.Io -> TransformException.Io()
                        is AndroidCaptureCauseException.Timeout -> TransformException.Timeout()
                    }
                } else {
                    e
                }
            )
        } ?: result
    }

    private suspend fun fetchRecognitionContent(
        query: MineralQuery,
        config: RecognitionConfigResult.RemoteConfig,
        isRequested: Boolean
    ): Result<RecognitionContent> = coroutineScope {
        // An explicit request drops the previous server-side recognition before fetching again.
        if (isRequested) {
            recognitionRemoteDataSource.clearRecognition(query)
        }
        recognitionRemoteDataSource.fetchRecognition(
            recognitionId = query,
            uploadUrl = config.commonConfig.uploadUrl,
            token = config.commonConfig.token,
        )
    }.map { content ->
        // Only the first three matches are kept
        content.copy(items = content.items.take(3))
    }

    /**
     * Only records the elapsed-time metric; no recognition request is made here.
     */
    override suspend fun recognizeRock(query: MineralQuery) {
        recognitionMetricsRemoteDataSource.recordMetric(
            recognitionId = query,
            key = MetricKey.ElapsedKey,
            value = dateRepository.now().getTimeInMillis()
        )
    }

    override fun runUploadBigImageWork(trackingTs: MineralQuery, imagePath: String) {
        val value = configState.value
        Logger.debug("runUploadBigImageWork: trackingTs=$trackingTs imagePath=$imagePath config=$value")
        (value as? RecognitionConfigResult.RemoteConfig)?.apply {
            if (androidConfig.enabled) {
                Logger.debug("runUploadBigImageWork: start")
                recognitionWorkDataSource.onEvent(
                    query = trackingTs,
                    imageUrl = imagePath,
                    threadCount = androidConfig.threads,
                    format = when (commonConfig.format) {
                        CommonConfig.Format.JPEG -> CompressionParams.JPEG
                        CommonConfig.Format.WEBP -> CompressionParams.WEBP
                    }
                )
            }
        }
    }

    override suspend fun loadMetrics(query: MineralQuery) {
        // Reset first so submitFeedback and fetchRecognition fail fast with an Unsupported error
        // instead of using the previous config while the new one loads.
        configState.value = RecognitionConfigResult.NoConfig
        // The speed test runs only when no earlier result is cached, so every later load in this
        // instance reuses the first measurement.
        val result = recognitionResult.value ?: coroutineScope {
            recognitionTestImageLocalDataSource.runSpeedTest()
        }
        recognitionResult.value = result
        initConfigAndWarmUp(query, result)
    }

    private suspend fun initConfigAndWarmUp(
        query: MineralQuery,
        speedTestResult: SpeedTestResult,
    ) {
        val cameraInfo = cameraInfoRepository.cameraInfo.state.value
        val config = loadConfig(query, speedTestResult, cameraInfo)
        configState.value = config
        if (config is RecognitionConfigResult.RemoteConfig) {
            // Only a RemoteConfig updates the size; on any failure the previous value, or the
            // initial 960, stays in place.
            maxImageSizeState.value = config.androidConfig.maxSize
            coroutineScope {
                recognitionImageRemoteDataSource.warmUp(config.androidConfig.maxSize)
            }
        }
    }

    private suspend fun loadConfig(
        query: MineralQuery,
        speedTestResult: SpeedTestResult,
        cameraInfo: CameraInfo,
    ): RecognitionConfigResult {
        // The session is logged out before every config fetch.
        appInfoRepository.logout()

        val result = recognitionRemoteDataSource.fetchRemoteConfig(
            query,
            appVersion = "1.2.0",
            speedTestResult,
            cameraInfo,
        )
        return result.fold(
            onSuccess = { commonConfig ->
                when (val settings = commonConfig.platform) {
                    is CommonConfig.Platform.AndroidConfig -> {
                        RecognitionConfigResult.RemoteConfig(
                            commonConfig = commonConfig,
                            androidConfig = settings,
                        )
                    }
                    else -> {
                        // A config for a non-Android platform counts as no config and later
                        // surfaces as LoadException.Unsupported.
                        RecognitionConfigResult.NoConfig
                    }
                }
            },
            onFailure = { e ->
                when (e) {
                    is AuthError -> {
                        // An AuthError is reported as no connection, and toRecognitionError turns
                        // it back into AuthError(null).
                        RecognitionConfigResult.Failure.NoInternetConnection
                    }

                    is RemoteHttpException -> {
                        // This checks e.cause, whereas fetchRecognition checks remoteCause.
                        when (e.cause) {
                            is CaptureError.UnsupportedCamera -> {
                                RecognitionConfigResult.Failure.UnsupportedCameraFailure
                            }
                            is CaptureError.ServerError -> {
                                RecognitionConfigResult.Failure.ServerErrorFailure
                            }
                            else -> {
                                RecognitionConfigResult.Failure.OtherFailure
                            }
                        }
                    }
                    else -> {
                        RecognitionConfigResult.Failure.OtherFailure
                    }
                }
            }
        )
    }

    private suspend fun uploadImage(
        query: MineralQuery,
        imagePath: String
    ) {
        recognitionImageRemoteDataSource.resolve(imagePath)
            .onSuccess {
                recognitionMetricsRemoteDataSource.recordMetric(
                    recognitionId = query,
                    key = MetricKey.TrackingKey,
                    value = dateRepository.now().getTimeInMillis(),
                )
            }
    }

    /**
     * A null from cropAndCompress becomes an IllegalStateException failure, and GotResultKey is
     * recorded only after compression succeeds. An empty map from process counts as success.
     */
    private suspend fun uploadBigImage(
        query: MineralQuery,
        imagePath: String,
        imageCropCompressParams: ImageCropCompressParams,
        commonConfig: CommonConfig,
    ) = imageCropUtils.cropAndCompress(
        imagePath = imagePath,
        params = imageCropCompressParams
    )
        ?.let { bitmapBytes ->
            CompressedImage(
                bytes = bitmapBytes,
                name = File(imagePath).name,
                mimeType = imageCropCompressParams.compressionParams.mimeType
            )
        }
        ?.let { compressedImage ->
            recognitionMetricsRemoteDataSource.recordMetric(
                recognitionId = query,
                key = MetricKey.GotResultKey,
                value = dateRepository.now().getTimeInMillis()
            )
            // The first failed part fails the whole upload
            recognitionImageRemoteDataSource.process(
                query = query,
                imageFile = compressedImage,
                imageId = commonConfig.imageId
            ).values.firstOrNull { result -> result.isFailure }
                ?.exceptionOrNull()
                ?.let { error ->
                    Result.failure(error)
                }
                ?: Result.success(Unit)
        }
        ?: Result.failure(IllegalStateException("Can't get bitmap bytes for upload for: $imagePath"))

    /**
     * Callers reach this only after checking that the config is not a RemoteConfig, so the error
     * branch is never expected to run.
     */
    private fun RecognitionConfigResult.toRecognitionError(): Throwable {
        return when (this) {
            RecognitionConfigResult.Failure.OtherFailure,
            RecognitionConfigResult.NoConfig,
                -> LoadException.Unsupported()
            RecognitionConfigResult.Failure.UnsupportedCameraFailure -> LoadException.Cancelled()
            RecognitionConfigResult.Failure.ServerErrorFailure -> LoadException.Network2()
            RecognitionConfigResult.Failure.NoInternetConnection -> AuthError(null)
            is RecognitionConfigResult.RemoteConfig -> error("Config has received")
        }
    }
}
