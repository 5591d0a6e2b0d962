package app.network

import app.crypto.TokenObserver
import app.crypto.TokenStorage
import ti.y_2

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

    fun buildInterceptors(): ArrayList<y_2> {
        // Only rootUrl is passed on, so TokenInterceptor adds the token to rootUrl requests only
        // and never to cdnUrl requests.
        val urls = listOf(rootUrl)
        val interceptors = arrayListOf<y_2>(
            TokenInterceptor(tokenStorage, urls),
            UserAgentInterceptor(versionName),
            ServerTimeInterceptor(serverTimeStorage),
            CdnHostInterceptor(cdnUrl),
            SignatureInterceptor(signaturePublicKey, signatureSecretKey),
        )
        // The logging entry, when enabled, always goes after SignatureInterceptor. When disabled,
        // the list holds exactly the five entries above.
        interceptors.addAll(
            if (loggingEnabled) {
                listOf(
                    gj.a_2 { message ->
                    }.apply { c = gj.a_2.a_3.BODY }
                )
            } else {
                emptyList()
            }
        )
        return interceptors
    }

}
