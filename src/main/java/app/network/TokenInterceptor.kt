package app.network

import annotations.NoAuthorization
import app.crypto.TokenStorage
import errors.TokenMissingException
import gk.k_2
import kotlinx.coroutines.runBlocking
import ti.h0_2
import ti.y_2
import yi.g_2

class TokenInterceptor(
    private val tokenStorage: TokenStorage,
    private val urls: List<String>
) : y_2 {
    override fun intercept(chain: y_2.a_2): h0_2 {
        val realChain = chain as g_2

        val originalRequest = realChain.e

        // Only requests to the configured urls carry the token
        val matches = urls.any { originalRequest.a.i.contains(it) }
        if (!matches) {
            return realChain.a(originalRequest)
        }
        // Requests without this tag give a null method and so still require a token.
        val invocation = k_2::class.java.cast(originalRequest.e[k_2::class.java])
        val method = invocation?.a
        if (method?.getAnnotation(NoAuthorization::class.java) != null) {
            return realChain.a(originalRequest)
        }
        // This blocks the calling thread until storage returns. A missing token fails the request
        // instead of sending it unauthenticated.
        val data = runBlocking { tokenStorage.getTokenData() } ?: throw TokenMissingException("Authorization token is null")
        val accessToken = data.accessToken
        val requestBuilder = originalRequest.b()
        requestBuilder.c("authorization", "Bearer %s".format(accessToken))
        val newRequest = requestBuilder.b()
        return realChain.a(newRequest)
    }
}
