/*
 * Defines the Koin module that connects credential storage, API settings, HTTP clients, JSON
 * converters, Retrofit services and the two remote API managers. Settings come from the Koin
 * property "ApiConfig", which must be set before any definition that reads it resolves. Storage
 * feeds RockApiConfig and TokenUpdateController, and the managers receive the token controller and
 * the Retrofit services. Each Retrofit service pairs a qualified OkHttpClient with a qualified
 * converter: one shared Json instance is used directly for DEFAULT and copied with explicit nulls
 * for EXPLICIT_NULLS.
 */
package app.di4

import api.manager.HttpClientHolder
import api.manager.RecognitionRemoteApiManager
import api.manager.RecognitionRemoteApiManagerImpl
import api.manager.RemoteApiManager
import api.manager.RemoteApiManagerImpl
import app.api.RecognizerResultApi
import app.api.RockIdServiceApi
import app.api.RockServiceApiExplicitNulls
import app.config2.ApiConfig
import app.crypto.CryptoStore
import app.crypto.KeyStoreCryptoStore
import app.crypto.ServerTimeStorage
import app.crypto.TokenObserver
import app.crypto.TokenStorage
import app.crypto.TokenStorage2
import app.crypto.TokenUpdateController
import app.network.ApiConfig as RockApiConfig
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

/** App-level storage, network and API manager definitions. */
val appModule = module {

    // Crypto store
    single<CryptoStore> { KeyStoreCryptoStore() }

    // androidContext() works only if the Koin start registered an Android context, otherwise
    // resolving this throws.
    single<TokenStorage> { TokenStorage2(androidContext(), get()) }
    single<TokenObserver> { ServerTimeStorage(androidContext(), get()) }

    // Maps the property bag into network settings: apiUrl becomes rootUrl and baseUrl becomes
    // cdnUrl, and the storage arguments are resolved by type.
    single<RockApiConfig> {
        val cfgClass = getProperty<ApiConfig>("ApiConfig")
        RockApiConfig(
            tokenStorage = get(),
            serverTimeStorage = get(),
            rootUrl = cfgClass.urlsConfig.apiUrl,
            cdnUrl = cfgClass.urlsConfig.baseUrl,
            versionName = cfgClass.versionName,
            signaturePublicKey = cfgClass.signaturePublicKey,
            signatureSecretKey = cfgClass.signatureSecretKey,
            loggingEnabled = cfgClass.enableRequestsLogging,
        )
    }

    single<TokenUpdateController> {
        // Definitions resolve lazily, so the account service may be declared after this one.
        TokenUpdateController(get(), get(), get<RockServiceApiExplicitNulls>())
    }

    // Both clients carry the app/network interceptors (token, user agent, server time, CDN host,
    // signature); the second negotiates HTTP/1.1 only. Every get must use the same qualifier.
    single<OkHttpClient>(named("CLIENT_HTTP_MAIN")) { HttpClientDefinition.instance(this, it) }
    single<OkHttpClient>(named("CLIENT_HTTP_1_1")) { Http2ClientDefinition.instance(this, it) }

    // A single Json is shared by every consumer, so changes to JsonConfigurer affect both
    // converter modes.
    single { Json(builderAction = JsonConfigurer) }

    // factory builds a new converter factory on each get, but all of them wrap the same Json
    // singleton.
    factory<Converter.Factory>(named(JsonMode.DEFAULT)) {
        get<Json>().asConverterFactory("application/json".toMediaType())
    }
    factory<Converter.Factory>(named(JsonMode.EXPLICIT_NULLS)) {
        // Json(from) copies the base configuration, including lenient decoding and the serializers
        // module, and then overrides only explicitNulls.
        Json(get<Json>()) { explicitNulls = true }.asConverterFactory("application/json".toMediaType())
    }

    single {
        Retrofit.Builder()
            .baseUrl(getProperty<ApiConfig>("ApiConfig").urlsConfig.apiUrl)
            .addConverterFactory(get(named(JsonMode.DEFAULT)))
            .client(get(named("CLIENT_HTTP_MAIN")))
            .build()
            .create(RockIdServiceApi::class.java)
    }

    // RockServiceApiExplicitNulls uses the converter that writes explicit nulls
    single {
        Retrofit.Builder()
            .baseUrl(getProperty<ApiConfig>("ApiConfig").urlsConfig.apiUrl)
            .addConverterFactory(get(named(JsonMode.EXPLICIT_NULLS)))
            .client(get(named("CLIENT_HTTP_MAIN")))
            .build()
            .create(RockServiceApiExplicitNulls::class.java)
    }

    // The recognizer service uses the HTTP/1.1 client, unlike the other two services.
    single {
        Retrofit.Builder()
            .baseUrl(getProperty<ApiConfig>("ApiConfig").urlsConfig.apiUrl)
            .addConverterFactory(get(named(JsonMode.DEFAULT)))
            .client(get(named("CLIENT_HTTP_1_1")))
            .build()
            .create(RecognizerResultApi::class.java)
    }

    // Gets the same singleton client as the recognizer Retrofit service, so both share its
    // connection pool and interceptors.
    single { HttpClientHolder(get(named("CLIENT_HTTP_1_1"))) }

    single<RecognitionRemoteApiManager> {
        // cdnUrl is read from the property once, when this singleton is first created.
        RecognitionRemoteApiManagerImpl(
            tokenUpdateController = get(),
            rockIdServiceApi = get(),
            recognitionServiceApi = get(),
            warmUpManager = get(),
            cdnUrl = getProperty<ApiConfig>("ApiConfig").urlsConfig.baseUrl,
        )
    }

    single<RemoteApiManager> {
        // Gets the same baseUrl that RockApiConfig exposes as cdnUrl.
        RemoteApiManagerImpl(
            tokenUpdateController = get(),
            rockServiceApi = get(),
            rockServiceApiExplicitNulls = get(),
            cdnUrl = getProperty<ApiConfig>("ApiConfig").urlsConfig.baseUrl,
        )
    }
}
