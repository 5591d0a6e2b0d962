package app.model

import kotlinx.serialization.Serializable

/** The user's location from an IP lookup, as the banner SDK stores it: country code and region. */
@Serializable
data class UserLocation(
    val countryCode: String? = null,
    val region: String? = null,
)
