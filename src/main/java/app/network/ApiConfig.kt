/*
 * Holds the endpoints, version, signing keys and storages the HTTP layer needs, and assembles the
 * interceptors that attach tokens, the user agent, request ids and signatures and that record
 * server time.
 */
package app.network

import app.crypto.TokenObserver
import app.crypto.TokenStorage
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

class ApiConfig(
    private val tokenStorage: TokenStorage,
    private val serverTimeStorage: TokenObserver,
    val rootUrl: String,
    val cdnUrl: String,
    val versionName: String,
    val signaturePublicKey: String,
    private val signatureSecretKey: String,
    val loggingEnabled: Boolean,
) {

    fun buildInterceptors(): ArrayList<Interceptor> {
        val urls = listOf(rootUrl)
        // TokenInterceptor comes before SignatureInterceptor, so when the list is registered in
        // this order, the authorization header it sets is seen and signed by the signature step.
        val interceptors = arrayListOf<Interceptor>(
            TokenInterceptor(tokenStorage, urls),
            UserAgentInterceptor(versionName),
            ServerTimeInterceptor(serverTimeStorage),
            CdnHostInterceptor(cdnUrl),
            SignatureInterceptor(signaturePublicKey, signatureSecretKey),
        )
        interceptors.addAll(
            if (loggingEnabled) {
                listOf(
                    HttpLoggingInterceptor { message ->
                    }.apply { level = HttpLoggingInterceptor.Level.BODY }
                )
            } else {
                emptyList()
            }
        )
        return interceptors
    }

}
