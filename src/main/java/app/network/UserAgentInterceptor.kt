/*
 * Sets a fixed User-Agent, built once per instance from the app version, the OkHttp version string
 * and the Android codename.
 */
package app.network

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    versionName: String
) : Interceptor {
    private val userAgent: String = run {
        // The VERSION_CODES field whose value is SDK_INT (field order is unspecified).
        val codeName = Build.VERSION_CODES::class.java.fields
            .firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == Build.VERSION.SDK_INT }
            ?.name ?: Build.VERSION.SDK_INT.toString()
        // If no int field equals SDK_INT, the plain number stands in for the codename; e.g. 34
        // gives "34".
        val ver = "RockID/$versionName"
        val okHttp = "okHttp/4.12.0"
        "$ver $okHttp  Android $codeName"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain

        val originalRequest = realChain.request()
        val requestBuilder = originalRequest.newBuilder()
        // header() overwrites any User-Agent set earlier.
        requestBuilder.header("User-Agent", userAgent)

        val newRequest = requestBuilder.build()
        return realChain.proceed(newRequest)
    }
}
