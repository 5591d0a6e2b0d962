/*
 * Tags every request outside the CDN with a random request id and logs failed responses with that
 * id, code, method and URL; CDN requests pass through unchanged.
 */
package app.network

import app.crypto.charPool
import app.logging.Logger
import errors.RequestFailedException
import kotlin.random.Random
import okhttp3.Interceptor
import okhttp3.Response

class CdnHostInterceptor(
    private val cdnUrl: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain
        val originalRequest = realChain.request()
        val requestBuilder = originalRequest.newBuilder()

        // Prefix match on the full URL string, scheme included.
        return if (originalRequest.url.toString().startsWith(cdnUrl)){
            val newRequest = requestBuilder.build()
            realChain.proceed(newRequest)
        } else {
            // Random id that lets a failed request be traced in the logs
            val id = (1..16).map { Random.nextInt(0, charPool.size) }.map { charPool[it] }.joinToString(separator = "")
            // Each of the 16 characters comes from an index drawn from [0, charPool.size), so
            // charPool must be non-empty; header() replaces any id already present.
            requestBuilder.header("x-request-id", id)
            val newRequest = requestBuilder.build()
            val response = realChain.proceed(newRequest)
            // isSuccessful is true only for codes 200 to 299, so redirects and errors are logged;
            // the response is returned untouched either way.
            if (!response.isSuccessful) {
                Logger.broadcaster.error(
                    RequestFailedException(
                        "requestId=${id}; code=${response.code} method=${newRequest.method}; url=${newRequest.url}",
                        null
                    )
                )
            }
            response
        }
    }
}
