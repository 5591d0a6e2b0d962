package analytics3

import analytics6.Route
import app.analytics4.ConsentStatus
import app.analytics4.Limit

/**
 * The Amplitude route plus the user properties the app sets on it: consent, limits, launch
 * offers and whether analytics is limited for this install.
 */
interface AnalyticsService : Route {

    fun setConsentStatus(status: ConsentStatus)

    /**
     * True when the consent form was shown from the settings, false when shown at start.
     */
    fun setConsentShown(wasShownFromSettings: Boolean)

    fun setIdentificationsLimit(limit: Limit)

    fun setRocksLimit(limit: Limit)

    fun setCollectionsLimit(limit: Limit)

    fun logLaunchOffer(
        specialOffer: Boolean,
        launchOffer: Boolean,
        launchOfferCount: Int,
        launchOfferFrequency: Int,
        launchOfferDelaySec: Long,
        expandLaunchLimit: Int,
    )

    /**
     * Sends whether this install reports full or limited analytics.
     */
    fun updateAnalyticsShare()

    /**
     * Decides (once per new install) whether this install's analytics is limited.
     */
    fun setupAnalyticLimitation(isNewInstall: Boolean)
}
