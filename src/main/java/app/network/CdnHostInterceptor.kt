package app.network

import app.crypto.charPool
import app.logging.Logger
import errors.RequestFailedException
import kotlin.random.Random
import ti.h0_2
import ti.y_2
import yi.g_2

class CdnHostInterceptor(
    private val cdnUrl: String
) : y_2 {
    override fun intercept(chain: y_2.a_2): h0_2 {
        val realChain = chain as g_2
        val originalRequest = realChain.e
        val requestBuilder = originalRequest.b()

        // This is a prefix match on the full url string. CDN requests are rebuilt unchanged: they
        // get no x-request-id and failures are not logged.
        return if (originalRequest.a.i.startsWith(cdnUrl)){
            val newRequest = requestBuilder.b()
            realChain.a(newRequest)
        } else {
            // Random id that lets a failed request be traced in the logs
            val id = (1..16).map { Random.nextInt(0, charPool.size) }.map { charPool[it] }.joinToString(separator = "")
            requestBuilder.c("x-request-id", id)
            val newRequest = requestBuilder.b()
            val response = realChain.a(newRequest)
            // The failure is only logged. The response is still returned and nothing is thrown.
            if (!response.g()) {
                Logger.error(
                    RequestFailedException(
                        "requestId=${id}; code=${response.d} method=${newRequest.b}; url=${newRequest.a.i}",
                        null
                    )
                )
            }
            response
        }
    }
}
