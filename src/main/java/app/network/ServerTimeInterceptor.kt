/*
 * Samples the server clock from each response's Date header and hands it, paired with the device's
 * monotonic clock reading, to the observer; the request itself is sent unchanged.
 */
package app.network

import android.os.SystemClock
import app.crypto.TokenObserver
import app.logging.Logger
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import app.config2.ServerTimeData
import okhttp3.Interceptor
import okhttp3.Response

class ServerTimeInterceptor(
    private val serverTimeStorage: TokenObserver
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain
        val originalRequest = realChain.request()
        val newRequest = originalRequest
        val response = realChain.proceed(newRequest)

        // Takes the first Date header by case-insensitive name; with none, nothing is recorded.
        val date = response.headers.firstOrNull { it.first.equals("date", ignoreCase = true) }?.second

        if (date != null) {
            var instant: java.time.Instant? = null
            try {
                // RFC 1123 text is parsed without its zone and then read as UTC, matching the GMT
                // that HTTP dates use.
                val dateTime = LocalDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME)
                instant = dateTime.toInstant(ZoneOffset.UTC)
            } catch (e: DateTimeParseException) {
                // A malformed date is only logged; the response is still returned.
                e.printStackTrace()
                Logger.broadcaster.error(e)
            }
            if(instant != null) {
                val serverTimeData = ServerTimeData(
                    serverTime = instant,
                    startTime = SystemClock.elapsedRealtime()
                )
                serverTimeStorage.onTokenChanged(serverTimeData)
            }

        }

        return response
    }
}
