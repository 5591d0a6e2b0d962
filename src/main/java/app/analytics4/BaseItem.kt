/*
 * Purchase-success event that puts banner id and placement in its properties, keeps product info
 * and the trial flag as fields, and routes to Amplitude, AppsFlyer and Firebase.
 */
package app.analytics4

open class BaseItem(
    bannerId: String?,
    val productInfo: PurchaseEventProductInfo,
    val isTrial: Boolean,
    placement: String
) : AnalyticsEvent(
    name = "event_purchase_success",
    params = *arrayOf(
        "banner_id" to bannerId,
        "placement" to placement,
    )
) {
    /**
     * Reads this class's own set, not the parent's private one.
     */
    final override val providers: Set<AnalyticsType>
        get() = supportedProviders

    private val supportedProviders: Set<AnalyticsType> =
        setOf(AnalyticsType.AMPLITUDE, AnalyticsType.APPSFLYER, AnalyticsType.FIREBASE)
}
