package jsonmeta

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The geo service's answer (its "/i" lookup). */
@Serializable
data class IosAppLocationResponse(
    val ip: String? = null,
    @SerialName("country_code") val countryCode: String,
    val region: String? = null,
)

/** The ipinfo answer ("/json"): country is a two-letter code. */
@Serializable
data class IpInfoLocationResponse(
    val ip: String? = null,
    val country: String,
    val region: String? = null,
    val city: String? = null,
)
