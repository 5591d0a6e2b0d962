package app.config2

import java.time.Instant

/** The API token issued by POST /account/login and the moment it expires. */
data class TokenData(
    val token: String,
    val expiration: Instant,
)
