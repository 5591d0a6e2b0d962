/*
 * Runs RecognitionRemoteApiManager, taken from the Koin graph that TokenChainTest.appKoin builds,
 * against a new StubServer for each test. setUp installs the in-memory AndroidKeyStore provider
 * and signs out of Firebase Auth, so each test starts with no user, before it starts the server
 * and builds the graph. tearDown closes that graph before it stops the server. The tests cover
 * three cases: a config request followed by a result poll and a cancel, a camera list the server
 * refuses, and the speed-test upload with the CDN warm-up.
 */
package api.manager

import android.app.Application
import api.error.RecognitionError
import api.error.RetryableError
import api.request.RecognitionConfigRequest
import api.request.RecognitionResultRequest
import app.config2.ApiResult
import app.crypto.AndroidKeyStoreStandIn
import app.crypto.TokenChainTest
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rock.identifier.stubserver.StubServer

/** The recognizer calls through appModule's RecognitionRemoteApiManager against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecognitionRemoteApiManagerTest {

    private lateinit var server: StubServer
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        // This must run before the graph is built, because the token storage asks for
        // AndroidKeyStore keys and Robolectric has no such provider.
        AndroidKeyStoreStandIn.install()
        FirebaseAuth.getInstance().signOut()
        server = StubServer.start(0)
        koin = TokenChainTest.appKoin(server)
    }

    @After
    fun tearDown() {
        koin.close()
        server.stop()
    }

    @Test
    fun configThenResultNotReadyYet() = runBlocking {
        val manager = koin.get<RecognitionRemoteApiManager>()
        val ts = System.currentTimeMillis()

        // The same ts is passed to the config, result and cancel calls, so all three refer to one
        // recognition.
        val config = manager.getRecognitionConfig(ts, RecognitionConfigRequest(net = 1000, cpu = 4))
        assertTrue(config.toString(), config is ApiResult.Success && config.data.width > 0)

        val result = manager.getRecognitionResult(ts, RecognitionResultRequest(1, null, null, false))
        // The result is not ready yet, so the 412 answer comes back as a RemoteError whose cause
        // is a RetryableError, a case a caller can poll again.
        assertEquals(412, (result as ApiResult.RemoteError).code)
        assertTrue(result.cause is RetryableError)

        assertTrue(manager.cancelRecognition(ts) is ApiResult.Success)
    }

    @Test
    fun unsupportedCameraIsReported() = runBlocking {
        val manager = koin.get<RecognitionRemoteApiManager>()
        val small = listOf(RecognitionConfigRequest.CameraResolutionRequest(320, 240))
        // The request has only one 320x240 camera and no net or cpu figures. The server's refusal
        // reaches the caller as a RemoteError whose cause is UnsupportedCamera.
        val config = manager.getRecognitionConfig(1L, RecognitionConfigRequest(net = null, cpu = null, camera = small))
        assertTrue((config as ApiResult.RemoteError).cause is RecognitionError.UnsupportedCamera)
    }

    @Test
    fun speedTestAndCdnWarmUp() = runBlocking {
        val manager = koin.get<RecognitionRemoteApiManager>()
        // A token is fetched before the upload and warm-up calls are made.
        koin.get<RemoteApiManager>().updateAuthorizationToken(false)
        assertTrue(manager.uploadTestImage() is ApiResult.Success)
        assertTrue(manager.warmUpCdn() is ApiResult.Success)
    }
}
