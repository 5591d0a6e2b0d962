package location

import app.config.jsonmeta.IpWhoLocation
import app.model.UserLocation
import jsonmeta.IosAppLocationResponse
import jsonmeta.IpInfoLocationResponse

/** The geo service's answer as a [UserLocation]. */
class IosAppLocationMapper {
    fun map(response: IosAppLocationResponse) = UserLocation(response.countryCode.uppercase(), response.region)
}

/** The ipinfo answer as a [UserLocation]. */
class IpInfoLocationMapper {
    fun map(response: IpInfoLocationResponse) = UserLocation(response.country.uppercase(), response.region)
}

/** The ipwho answer as a [UserLocation]; an unsuccessful lookup gives none. */
class IpWhoLocationMapper {
    fun map(response: IpWhoLocation) =
        if (response.success) UserLocation(response.countryCode.uppercase(), response.region) else null
}
