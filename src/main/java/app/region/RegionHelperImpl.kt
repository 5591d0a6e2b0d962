/*
 * Works out the user's country and region from three location sources and the device SIM and
 * locale, caching each in fields. preloadUserLocation fills all five concurrently on the IO
 * dispatcher, then stores them through LocationPreferenceManager and logs a summary.
 * getIpCountryCode and getRegionCode read the first non-null source in a fixed priority, so they
 * return null or empty until the preload has set a source.
 */
package app.region

import android.content.Context
import android.telephony.TelephonyManager
import app.core.CoreComponent
import app.events.Logger
import app.model.UserLocation
import app.preferences.LocationPreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class RegionHelperImpl(
	private val coreComponent: CoreComponent,
	private val applicationContext: Context,
	logger: Logger
	): RegionHelper {
	private val logger: Logger = logger

	private var simCountryCode: String? = null
	private var localeCountryCode: String? = null

	private var primaryLocation: UserLocation? = null

	private var secondaryLocation: UserLocation? = null

	private var tertiaryLocation: UserLocation? = null

	override fun getLocaleCountry(forceRefresh: Boolean): String? {
		if (localeCountryCode == null || forceRefresh) {
			// Only the first configured locale counts; its country is stored uppercased and reused
			// until forceRefresh.
			val countryCode = applicationContext.resources.configuration.locales[0].country
			localeCountryCode = countryCode.uppercase()
		}
		return localeCountryCode
	}

	/**
	 * Only clears the stored location data; no region is fetched here.
	 */
	override suspend fun prefetchRegion(logger: Logger, context: Context) {
		LocationPreferenceManager.clearDataStorage(
			logger = logger, context = context
		)
	}

	/**
	 * The priority is primary, then secondary, then tertiary; for example, with primary null and
	 * secondary set, secondary's country code is returned.
	 */
	override fun getIpCountryCode() = (primaryLocation ?: secondaryLocation ?: tertiaryLocation)?.countryCode

	override suspend fun preloadUserLocation() {
		// Fetch every location source and the device country codes in parallel
		withContext(Dispatchers.IO) {
			awaitAll(
				async { primaryLocation = coreComponent.locationSource.value.getLocationIosApp() },
				async { secondaryLocation = coreComponent.locationSource.value.getLocationIpWho() },
				async { tertiaryLocation = coreComponent.locationSource.value.getLocationIpInfo() },
				async {
					// Passing true re-reads the device values even when they are cached; these
					// calls also set the fields themselves.
					simCountryCode = getSimCountryCode(true)
					localeCountryCode = getLocaleCountry(true)
				}
			)
		}
		// Runs after awaitAll, so every source has finished before the priority is applied.
		val regionCode = getRegionCode()
		val ipCountryCode = getIpCountryCode()
		LocationPreferenceManager.run {
			setLocationIpIos(primaryLocation, applicationContext, logger)
			setLocationIpWho(secondaryLocation, applicationContext, logger)
			setLocationIpInfo(tertiaryLocation, applicationContext, logger)
			setLocationSim(simCountryCode, applicationContext, logger)
			setLocationReg(localeCountryCode, applicationContext, logger)
		}
		logger.logDebug("Region", "User location is updated: \ncountryCode[IP]=$ipCountryCode\ncountryCode[SIM]=$simCountryCode\ncountryCode[REG]=$localeCountryCode\nregion=$regionCode")
	}

	override fun getSimCountryCode(forceRefresh: Boolean): String? {
		if (simCountryCode == null || forceRefresh) {
			val telephonyManager =
				applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
			// Null when the telephony service is unavailable or reports no SIM country.
			simCountryCode = telephonyManager?.simCountryIso?.uppercase()
		}
		return simCountryCode
	}

	/**
	 * Uses the same source priority as getIpCountryCode but falls back to an empty string instead
	 * of null.
	 */
	override fun getRegionCode() = (primaryLocation ?: secondaryLocation ?: tertiaryLocation)?.region ?: ""
}
