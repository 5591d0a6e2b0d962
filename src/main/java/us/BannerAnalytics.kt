/*
 * Maps banner sources to analytics placement and mode strings, and reports product, show and
 * generic banner events through the tracker. placement() always yields a string and falls back to
 * "plate_banner", while mode() yields null for sources it doesn't list. Show events always get the
 * "_nat" suffix except for SPECIAL_OFFER; product events add it only when isNative is true.
 */
package us

import app.analytics4.ProductItem
import app.analytics4.PurchaseEventProductInfo
import analytics6.AnalyticsTracker
import us.CollectionsRepository.BannerSource

internal class BannerAnalytics(
    private val tracker: AnalyticsTracker,
) : CollectionsRepository {

    /**
     * Returns null for any unlisted source, e.g. ONBOARDING, and that null is passed on unchanged
     * as the "mode" value.
     */
    private fun mode(from: BannerSource) = when (from) {
        BannerSource.MAIN -> "main"
        BannerSource.ACCOUNT -> "account"
        BannerSource.CAROUSEL -> "carousel"
        BannerSource.SNAP_HISTORY -> "snap_history"
        BannerSource.COLLECTION -> "collection"
        BannerSource.DOS -> "DOS"
        BannerSource.BANNER -> "search"
        else -> null
    }

    private fun placement(from: BannerSource): String = when (from) {
        BannerSource.ONBOARDING -> "onboarding_banner"
        BannerSource.LIMIT_IDENTIFICATION -> "limit_identification_banner"
        BannerSource.LIMIT_COLLECTION -> "limit_collection_banner"
        BannerSource.LIMIT_ROCKS -> "limit_rocks_banner"
        BannerSource.LAUNCH_DIALOG -> "launch_banner"
        BannerSource.PRODUCT_DIALOG_COLLECTION_FROM -> "expand_banner"
        BannerSource.SPECIAL_OFFER -> "special_offer"
        else -> "plate_banner"
    }

    override fun sendProductBanner(
        bannerId: String,
        productInfo: PurchaseEventProductInfo,
        is_input_data_filled: Boolean,
        from: BannerSource,
        isNative: Boolean,
    ) {
        val place = if (isNative) {
            // Example: LAUNCH_DIALOG gives "launch_banner_nat", while SPECIAL_OFFER stays
            // "special_offer" because orEmpty() turns the null suffix into nothing.
            val native = if (from == BannerSource.SPECIAL_OFFER) null else "_nat"
            placement(from) + native.orEmpty()
        } else placement(from)
        tracker.trackEvent(ProductItem(bannerId, productInfo, is_input_data_filled, place))
    }

    override fun sendBannerShow(bannerId: String, from: BannerSource) {
        val native = if (from == BannerSource.SPECIAL_OFFER) null else "_nat"
        val place = placement(from) + native.orEmpty()
        tracker.logEvent("event_banner_show",
            "banner_id" to bannerId,
            "placement" to place,
            "mode" to mode(from)
        )
    }

    /**
     * Unlike sendBannerShow, this uses the bare placement with no "_nat" suffix.
     */
    override fun sendBannerEvent(bannerId: String, eventName: String, from: BannerSource) {
        tracker.logEvent(eventName,
            "banner_id" to bannerId,
            "placement" to placement(from),
            "mode" to mode(from)
        )
    }
}
