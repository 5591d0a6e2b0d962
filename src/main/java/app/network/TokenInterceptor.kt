/*
 * Adds a bearer token from storage to requests aimed at the configured URLs, unless their Retrofit
 * method is marked Unauthorized.
 */
package app.network

import app.annotations.Unauthorized
import app.crypto.TokenStorage
import errors.TokenMissingException
import retrofit2.Invocation
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor(
    private val tokenStorage: TokenStorage,
    private val urls: List<String>
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain

        val originalRequest = realChain.request()

        // Only requests to the configured urls carry the token
        val matches = urls.any { originalRequest.url.toString().contains(it) }
        // Matching is by substring anywhere in the URL, not by prefix.
        if (!matches) {
            return realChain.proceed(originalRequest)
        }
        val invocation = originalRequest.tag(Invocation::class.java)
        val method = invocation?.method()
        if (method?.getAnnotation(Unauthorized::class.java) != null) {
            return realChain.proceed(originalRequest)
        }
        // runBlocking holds the calling OkHttp thread until storage answers; a null token throws,
        // so the request is never sent.
        val data = runBlocking { tokenStorage.getToken() } ?: throw TokenMissingException("Authorization token is null")
        val accessToken = data.token
        val requestBuilder = originalRequest.newBuilder()
        // header() replaces any authorization header already on the request.
        requestBuilder.header("authorization", "Bearer %s".format(accessToken))
        val newRequest = requestBuilder.build()
        return realChain.proceed(newRequest)
    }
}
