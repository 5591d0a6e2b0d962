/*
 * Region lookups: SIM and locale country codes that can be forced to refresh, an IP-derived
 * country, and a region code, plus suspending preload and prefetch.
 */
package app.region

import android.content.Context
import app.events.Logger

interface RegionHelper {
	suspend fun preloadUserLocation()
	fun getSimCountryCode(forceRefresh: Boolean): String?
	fun getLocaleCountry(forceRefresh: Boolean): String?
	fun getIpCountryCode(): String?
	fun getRegionCode(): String
	suspend fun prefetchRegion(logger: Logger, context: Context)
}
