package app.network

import android.os.SystemClock
import app.crypto.TokenObserver
import app.logging.Logger
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import app.config2.ServerTimeData
import ti.h0_2
import ti.y_2
import yi.g_2

class ServerTimeInterceptor(
    private val serverTimeStorage: TokenObserver
) : y_2 {
    override fun intercept(chain: y_2.a_2): h0_2 {
        val realChain = chain as g_2
        val originalRequest = realChain.e
        val newRequest = originalRequest
        val response = realChain.a(newRequest)

        // The header name is matched ignoring case and the first match wins. With no date header
        // the storage is left untouched.
        val date = response.f.firstOrNull { it.first.equals("date", ignoreCase = true) }?.second

        if (date != null) {
            var instant: java.time.Instant? = null
            try {
                // RFC 1123 dates are in GMT. Parsing into LocalDateTime drops the zone, so the
                // value is read back as UTC.
                val dateTime = LocalDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME)
                instant = dateTime.toInstant(ZoneOffset.UTC)
            } catch (e: DateTimeParseException) {
                e.printStackTrace()
                Logger.error(e)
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
