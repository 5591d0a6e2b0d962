package location

import app.model.UserLocation

/** The user's location from three IP lookup services; null when a lookup fails. */
interface LocationRepository {
    suspend fun getLocationIosApp(): UserLocation?
    suspend fun getLocationIpInfo(): UserLocation?
    suspend fun getLocationIpWho(): UserLocation?
}
