package app.network

import android.os.Build
import ti.h0_2
import ti.y_2
import yi.g_2

class UserAgentInterceptor(
    versionName: String
) : y_2 {
    /**
     * Built once per interceptor and reused for every request.
     */
    private val userAgent: String = run {
        val versions = Build.VERSION_CODES::class.java.fields
        val codeName = checkNotNull(versions[Build.VERSION.SDK_INT].name)
        val ver = "RockID/$versionName"
        val okHttp = "okHttp/4.12.0"
        "$ver $okHttp  Android $codeName"
    }

    override fun intercept(chain: y_2.a_2): h0_2 {
        val realChain = chain as g_2

        val originalRequest = realChain.e
        val requestBuilder = originalRequest.b()
        // Applied to every request, CDN ones included, with no host check.
        requestBuilder.c("User-Agent", userAgent)

        val newRequest = requestBuilder.b()
        return realChain.a(newRequest)
    }
}
