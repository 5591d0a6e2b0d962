/*
 * Checks the app's Koin graph against a new StubServer for each test. The graph gets an API token,
 * keeps it encrypted in shared preferences, sends it on authorised calls, replaces it after a 401
 * and stores the server time. setUp installs the in-memory AndroidKeyStore provider and signs out
 * of Firebase Auth before appKoin builds the graph. tearDown closes the graph before it stops the
 * server. The companion's appKoin and stubApiConfig are also used by the recognition and
 * signed-request tests, which build the same graph over their own server.
 */
package app.crypto

import android.app.Application
import android.content.Context
import api.manager.RemoteApiManager
import app.auth.FacebookAuthManager
import app.auth.GoogleAuthManager
import app.auth.listener.AuthStateListener
import app.config2.ApiConfig
import app.config2.ApiResult
import app.config2.UrlsConfig
import app.data.FirebaseAuthRepositoryImpl
import app.database.DatabaseModule
import app.di4.appModule
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import rock.identifier.stubserver.StubServer
import user.local.UserLocalDataSourceImpl

/**
 * The API token chain through app/di4's appModule against the running stand-in: the sign-in
 * stand-in's ID token -> POST /account/login -> token kept encrypted by the token storage -> sent
 * on authorised calls; a 401 forces one refresh; the server time is stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenChainTest {

    private lateinit var server: StubServer
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FirebaseAuth.getInstance().signOut()
        server = StubServer.start(0)
        koin = appKoin(server)
    }

    @After
    fun tearDown() {
        koin.close()
        server.stop()
    }

    @Test
    fun loginStoresTokenEncryptedAndAuthorisedCallSucceeds() = runBlocking {
        val manager = koin.get<RemoteApiManager>()
        // This logs in through the server and stores the token it hands back.
        manager.updateAuthorizationToken(false)

        val stored = koin.get<TokenStorage>().getToken()!!
        val prefs = context().getSharedPreferences("token_preferences", Context.MODE_PRIVATE)
        val cipherText = prefs.getString("api_token", null)
        assertNotNull(cipherText)
        // The stored preference string differs from the plain token, which shows that the
        // preference holds ciphertext and not the token itself.
        assertNotEquals(stored.token, cipherText)

        // getRockImage sends the name and email, and the answer echoes the name. getProfile then
        // reports the email, so both authorised calls got through with the stored token.
        val updated = manager.getRockImage("Rocky", "rocky@example.org")
        assertEquals("Rocky", (updated as ApiResult.Success).data?.name)
        val profile = manager.getProfile()
        assertEquals("rocky@example.org", (profile as ApiResult.Success).data?.profile?.email)
    }

    @Test
    fun storedTokenIsReadUntilCleared() = runBlocking {
        koin.get<RemoteApiManager>().updateAuthorizationToken(false)
        val storage = koin.get<TokenStorage>()
        val token = storage.getToken()!!.token
        // Reading leaves the token in place; only clearToken removes it.
        assertEquals(token, storage.getToken()?.token)
        storage.clearToken()
        assertNull(storage.getToken())
    }

    @Test
    fun unauthorisedAnswerForcesOneRefresh() = runBlocking {
        val manager = koin.get<RemoteApiManager>()
        val storage = koin.get<TokenStorage>()
        // There is no explicit login here: the first authorised call gets the token by itself,
        // which is why getToken is non-null afterwards.
        manager.getRockImage("A", null)
        val first = storage.getToken()!!.token

        // expireTokens makes the server reject the current token, so the next call meets a 401,
        // refreshes once and is retried.
        server.expireTokens()
        val result = manager.getRockImage("B", null)

        assertEquals("B", (result as ApiResult.Success).data?.name)
        // A different stored token shows that the refresh replaced the old token and did not reuse
        // it.
        assertNotEquals(first, storage.getToken()!!.token)
    }

    @Test
    fun serverTimeIsStored() = runBlocking {
        koin.get<RemoteApiManager>().updateAuthorizationToken(false)
        val prefs = context().getSharedPreferences("server_time_preferences", Context.MODE_PRIVATE)
        // server_time is stored with its own IV, so it is kept encrypted, and elapsed_time is
        // stored next to it.
        assertNotNull(prefs.getString("server_time", null))
        assertNotNull(prefs.getString("server_time_iv", null))
        assertNotNull(prefs.getString("elapsed_time", null))
    }

    @Test
    fun historyAndCollectionsAreAuthorisedCalls() = runBlocking {
        val manager = koin.get<RemoteApiManager>()
        // Both calls succeed without a login first, so getting the token happens inside the calls
        // themselves.
        assertTrue(manager.getHistoryResents(null) is ApiResult.Success)
        assertTrue(manager.getRockCollections(null) is ApiResult.Success)
    }

    private fun context(): Context = RuntimeEnvironment.getApplication()

    companion object {

        /** app/di4's appModule with the "ApiConfig" property pointed at [server]. */
        fun appKoin(server: StubServer, secretKey: String = StubServer.DEFAULT_SIGNATURE_SECRET_KEY): Koin =
            // A Koin graph an earlier test's app left running would share these modules' singletons.
            koinApplication {
                // A global graph is stopped only if one is running. The graph built here is not
                // registered globally, so each caller must close the returned Koin itself, as
                // every tearDown does.
                if (GlobalContext.getOrNull() != null) stopKoin()
                androidContext(RuntimeEnvironment.getApplication())
                // appModule reads its ApiConfig from this property, so the urls and signing keys
                // come from the server passed in.
                properties(mapOf("ApiConfig" to stubApiConfig(server, secretKey)))
                modules(appModule, DatabaseModule.databaseModule, module {
                    // The sign-in side as the app joins it: FirebaseAuthRepositoryImpl over the
                    // Firebase Auth stand-in (an anonymous user first).
                    single<AuthStateListener> {
                        // get() resolves from the modules listed above, so this binding relies on
                        // DatabaseModule being loaded in the same graph.
                        FirebaseAuthRepositoryImpl(UserLocalDataSourceImpl(get()), GoogleAuthManager(androidContext()), FacebookAuthManager())
                    }
                })
            }.koin

        // This points the app at the server's api and cdn urls and its public signature key. Any
        // secretKey other than the default signs requests that fail the server's check, as
        // SignedRequestTest shows.
        fun stubApiConfig(server: StubServer, secretKey: String) = ApiConfig(
            urlsConfig = UrlsConfig(server.apiUrl(), server.cdnUrl()),
            versionName = "1.0.0",
            signaturePublicKey = StubServer.DEFAULT_SIGNATURE_PUBLIC_KEY,
            signatureSecretKey = secretKey,
            enableRequestsLogging = false,
        )
    }
}
