/*
 * Sends a search through the app's own OkHttp client to a new StubServer and checks the headers
 * that the client adds and that the server accepts the signature. Each api() call builds its own
 * Koin graph, fetches a token and appends an interceptor that records every outgoing request in
 * seen. A graph built with the wrong secret key signs requests that the server refuses with 403.
 * Every graph built is kept in kois and closed in tearDown, before the server stops.
 */
package app.network

import android.app.Application
import api.model.RecognitionBackend
import api.request.SearchRequest
import app.api.RockIdServiceApi
import app.crypto.AndroidKeyStoreStandIn
import app.crypto.TokenChainTest
import app.crypto.TokenUpdateController
import app.di4.JsonMode
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import rock.identifier.stubserver.StubServer

/**
 * A request through the app's OkHttp client (appModule's CLIENT_HTTP_MAIN with
 * ApiConfig.buildInterceptors) carries the token, x-request-id, User-Agent and, for an @Authorized
 * method (SearchApi.searchContent), the HMAC signature that the stand-in checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignedRequestTest {

    private lateinit var server: StubServer
    private val kois = mutableListOf<Koin>()
    private val seen = mutableListOf<Request>()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FirebaseAuth.getInstance().signOut()
        server = StubServer.start(0)
    }

    @After
    fun tearDown() {
        kois.forEach { it.close() }
        server.stop()
    }

    /** The app's service over the app's client, plus a last interceptor that records requests. */
    private fun api(secretKey: String = StubServer.DEFAULT_SIGNATURE_SECRET_KEY): RockIdServiceApi {
        val koin = TokenChainTest.appKoin(server, secretKey).also { kois += it }
        // The token is fetched before the client is built, so the search carries authorization and
        // seen holds only the search request.
        runBlocking { koin.get<TokenUpdateController>().updateIfNeeded(false) }
        // Added through newBuilder, this interceptor runs after the app's own interceptors, so it
        // records the headers those interceptors have added.
        val client = koin.get<OkHttpClient>(named("CLIENT_HTTP_MAIN")).newBuilder()
            .addInterceptor { chain -> seen += chain.request(); chain.proceed(chain.request()) }
            .build()
        return Retrofit.Builder()
            .baseUrl(server.apiUrl())
            .addConverterFactory(koin.get(named(JsonMode.DEFAULT)))
            .client(client)
            .build()
            .create(RockIdServiceApi::class.java)
    }

    private fun search() = SearchRequest("qu", RecognitionBackend.EN, 1, 5)

    @Test
    fun signedRequestCarriesHeadersAndPassesTheCheck() = runBlocking {
        val answer = api().searchContent(search())
        assertTrue(answer.items!!.isNotEmpty())

        val request = seen.single()
        assertTrue(request.header("authorization")!!.startsWith("Bearer "))
        // The request id must be exactly 16 letters or digits.
        assertTrue(request.header("x-request-id")!!.matches(Regex("[a-zA-Z0-9]{16}")))
        assertTrue(request.header("User-Agent")!!.startsWith("RockID/1.0.0 okHttp/4.12.0  Android "))
        assertTrue(request.header("x-usr-ts")!!.toLong() > 0)
        // The signature header starts with the public key and a colon, which matches the
        // signaturePublicKey that stubApiConfig passes in.
        assertTrue(request.header("x-signature")!!.startsWith("stub-public-key:"))
    }

    @Test
    fun signatureWithWrongSecretIsRefused() = runBlocking {
        // A refused signature makes the suspend call throw HttpException; the 200 here only marks
        // a call that went through.
        val code = try {
            api(secretKey = "not-the-secret").searchContent(search())
            200
        } catch (e: HttpException) {
            e.code()
        }
        assertEquals(403, code)
    }
}
