/*
 * Checks the rules recognition follows, using the app's classes: image upload in numbered
 * fragments with retries, polling of the result with a 45-second limit, mapping of refused images
 * to result-screen errors, and the free-recognition limit. The upload and polling tests build
 * their subjects around hand-written fakes, FragmentApi and remoteSource, and run in runTest's
 * virtual time, so their delays cost no real time. The other tests take the real classes from
 * Koin. fetch builds a repository around a given remote source, and resultViewModelErrorOf reads
 * the result view model's first state for a failure.
 */
package rock.identifier.app

import android.graphics.Bitmap
import android.graphics.Color
import api.error.RetryableError
import api.manager.RecognitionRemoteApiManager
import api.request.CompressedImageRequest
import api.request.MetricData
import api.request.RecognitionConfigRequest
import api.request.RecognitionResultRequest
import app.capture.ui.ImageSource
import app.config2.ApiResult
import app.error.TransformException
import app.module.getIdentificationScope
import app.recognition.data.RockRecognitionImageRemoteDataSourceImpl
import app.recognition.model.CommonConfig
import app.recognition.model.CompressedImage
import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import app.model.response.RecognitionConfigResponse
import app.model.response.RecognitionResultResponse
import errors.ErrorResponse
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import network.RemoteHttpException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import recognition.mapping.RecognitionRemoteSource
import recognition2.FetchRockRecognitionContentLambda
import recognition2.RecognitionConfigResult
import recognition2.RockRecognitionRepository
import recognition2.RockRecognitionRepositoryImpl
import identification.IdentificationError
import identification.result.RockIdentificationArgs
import androidx.lifecycle.SavedStateHandle
import org.koin.core.parameter.parametersOf
import rock.identifier.features.identification.ui.result.IdentificationResultViewModel
import rock.identifier.features.identification.ui.result.ResultState
import rock.recognition.limits.RockRecognitionLimitsInteractor

/** The rules recognition rests on, through the app's own classes as Koin joins them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognitionRulesTest : StandInBackendTest() {

    @Test
    fun photoIsUploadedAsNumberedFragmentsAndAFailedFragmentIsRetried() = runTest {
        val api = FragmentApi(failFirstTries = 2)
        // The ten bytes 0 to 9 are split into 3 fragments for query 7.
        val results = RockRecognitionImageRemoteDataSourceImpl(api)
            .process(MineralQuery(7), CompressedImage(ByteArray(10) { it.toByte() }, "a.jpg", "image/jpeg"), 3)

        // There is one result per fragment, and a retried fragment still counts once.
        assertEquals(3, results.size)
        assertTrue(results.all { it.isSuccess })
        // 10 bytes in 3 parts: 4, 4 and 2, numbered from 1, fragment 1 sent three times
        assertEquals(listOf(1, 1, 1, 2, 3), api.sent.map { it.first }.sorted())
        // distinctBy keeps one entry per fragment number. 10 bytes in 3 parts gives parts of up to
        // 4 bytes: 4, 4, then the remaining 2.
        assertEquals(listOf(4, 4, 2), api.sent.distinctBy { it.first }.sortedBy { it.first }.map { it.second.size })
    }

    @Test
    fun resultIsPolledWhileNotReadyAndGivenUpAfter45Seconds() = runTest {
        var calls = 0
        // The first two calls answer "not ready" (412), and the third returns CONTENT.
        val notReadyThenReady = remoteSource { calls++; if (calls < 3) notReady() else Result.success(CONTENT) }
        assertEquals(CONTENT, fetch(notReadyThenReady).getOrThrow())
        assertEquals(3, calls)

        // This source never becomes ready, so only the time limit ends the polling.
        val neverReady = remoteSource { notReady() }
        val start = currentTime
        val result = fetch(neverReady)
        assertTrue(result.exceptionOrNull() is ErrorResponse)
        // currentTime is runTest's virtual clock, and each poll waits 1,000 virtual ms. Exactly
        // 45,000 ms therefore means polling stopped at the 45-second limit, with an ErrorResponse
        // instead of the 412.
        assertEquals(45_000L, currentTime - start)
    }

    @Test
    fun imagesTheServerRefusesBecomeTheResultScreensErrors() {
        val repository = getIdentificationScope().get<RockRecognitionRepository>()
        // An all-black photo is expected to give DARK, and an all-white one BRIGHT.
        val cases = mapOf(Color.BLACK to IdentificationError.DARK, Color.WHITE to IdentificationError.BRIGHT)
        cases.forEach { (colour, expected) ->
            val query = MineralQuery(System.currentTimeMillis())
            val error = runBlocking(Dispatchers.IO) {
                repository.loadMetrics(query)
                // getOrThrow fails the test if the photo is not accepted, while the recognition
                // failure on the next line is kept as the expected result.
                repository.submitFeedback(query, photo(colour, 640).path, ImageSource.GALLERY).getOrThrow()
                repository.fetchRecognition(query, false).exceptionOrNull()
            }
            // The error is printed in the message, so an unexpected type shows what it was.
            assertTrue("$error", error is TransformException)
            // The failure reaches the view model the same way the result screen gets it: inside
            // RockIdentificationArgs.
            val state = resultViewModelErrorOf(error!!)
            assertEquals(expected, (state as ResultState.ResultError.RecognizeError).error)
        }
        // Any other failure is an error of its own (dialog), not an image error
        assertTrue(resultViewModelErrorOf(ErrorResponse()) is ResultState.ResultError.OtherError)
    }

    @Test
    fun unpaidUserHasThreeFreeRecognitionsEachCountedOnce() = runBlocking {
        // The count holds across calls because one Koin instance serves the whole test.
        val limits = GlobalContext.get().get<RockRecognitionLimitsInteractor>()
        assertTrue(limits.canMakeNewRecognition())
        limits.consumeRecognition(1)
        limits.consumeRecognition(1) // the same result shown again
        // Ids 1, 1 and 2 count as two recognitions, since a repeated id is not counted again.
        limits.consumeRecognition(2)
        assertTrue(limits.canMakeNewRecognition())
        limits.consumeRecognition(3)
        // Id 3 is the third distinct recognition, and no new one is allowed after it.
        assertFalse(limits.canMakeNewRecognition())
    }

    /** The result screen's state for a recognition that failed with [error]. */
    private fun resultViewModelErrorOf(error: Throwable): ResultState {
        val args = RockIdentificationArgs("cropped.jpg", "photo.jpg", ImageSource.GALLERY, null, error)
        // parametersOf passes the args and a new SavedStateHandle, and the state is read straight
        // after the view model is created.
        return GlobalContext.get().get<IdentificationResultViewModel> { parametersOf(args, SavedStateHandle()) }.state.value
    }

    private suspend fun fetch(source: RecognitionRemoteSource): Result<RecognitionContent> {
        val scope = getIdentificationScope()
        // The remote source is the given fake, and the other eight dependencies come from the
        // identification scope.
        val repository = RockRecognitionRepositoryImpl(
            source, scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
        )
        val android = CommonConfig.PlatformConfig.AndroidConfig(85, false, 2, 960, 1, false)
        val config = CommonConfig(960, 960, CommonConfig.ImageFormat.JPEG, false, false, true, android, null)
        // The config arrives ready as RecognitionConfigResult.Remote, and MineralQuery(1) is the
        // query being polled.
        return FetchRockRecognitionContentLambda(repository, MineralQuery(1), RecognitionConfigResult.Remote(config, android), false).invoke()
    }

    private fun remoteSource(fetch: () -> Result<RecognitionContent>) = object : RecognitionRemoteSource {
        // Only fetchResult is used; a call to identify throws and fails the test.
        override suspend fun identify(query: MineralQuery, appVersion: String, speedTest: app.recognition.model.SpeedTestResult, cameraInfo: app.camera4.CameraInfo?) =
            error("not called")

        override suspend fun fetchResult(query: MineralQuery, fragments: Int, prem: Boolean): Result<RecognitionContent> {
            // The delay uses virtual time under runTest, and it is what advances currentTime by
            // 1,000 ms per poll.
            delay(1_000)
            return fetch()
        }

        override suspend fun deleteRecognition(query: MineralQuery) = Unit
    }

    private fun notReady(): Result<RecognitionContent> =
        Result.failure(RemoteHttpException(412, null, null, RetryableError()))

    private fun photo(colour: Int, side: Int): File {
        // The file name includes the colour, so the black and white cases write different files.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo$colour.jpg")
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** Answers fragment uploads, failing the first tries of fragment 1. */
    private class FragmentApi(private var failFirstTries: Int) : RecognitionRemoteApiManager {
        /**
         * Every upload call is recorded, including tries that fail.
         */
        val sent = mutableListOf<Pair<Int, ByteArray>>()

        override suspend fun uploadImageForRecognition(
            projectId: Long, sample: ByteArray, number: Int, partName: String, contentType: String, timeOut: Long,
        ): ApiResult<Unit> {
            sent += number to sample
            // The count is checked and then decremented. With 2, the first two tries of fragment 1
            // fail (2 > 0, then 1 > 0); the third sees 0 and succeeds.
            if (number == 1 && failFirstTries-- > 0) return ApiResult.RemoteError(500, null, null, null)
            return ApiResult.Success(Unit)
        }

        /**
         * None of these calls is expected here; error throws if one is made.
         */
        override suspend fun getRecognitionConfig(projectId: Long, request: RecognitionConfigRequest): ApiResult<RecognitionConfigResponse> = error("")
        override suspend fun warmUpRecognition(count: Int, withImage: Boolean) = error("")
        override suspend fun cancelRecognition(projectId: Long): ApiResult<Unit> = error("")
        override suspend fun warmUpCdn(): ApiResult<Unit> = error("")
        override suspend fun getRecognitionResult(projectId: Long, request: RecognitionResultRequest): ApiResult<RecognitionResultResponse> = error("")
        override suspend fun uploadTestImage(): ApiResult<Unit> = error("")
        override suspend fun getImage(name: String): ApiResult<Unit> = error("")
        override suspend fun uploadImage(id: Long, request: CompressedImageRequest): ApiResult<Unit> = error("")
        override suspend fun sendMetricData(trackingId: Long, metricData: MetricData): ApiResult<Unit> = error("")
    }

    private companion object {
        /**
         * An empty result list with a user image path is enough for the polling test to compare
         * the returned content.
         */
        val CONTENT = RecognitionContent(emptyList(), "/user-img/1")
    }
}
