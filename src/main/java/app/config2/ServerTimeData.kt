package app.config2

import java.time.Instant

/** The server's clock (from a response Date header) and the elapsed-realtime when it was read. */
data class ServerTimeData(
    val serverTime: Instant,
    val startTime: Long,
)
