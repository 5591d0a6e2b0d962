package us

import app.analytics4.PurchaseEventProductInfo

/**
 * Paywall events: a banner shown, a banner's own events and a product bought from it.
 */
interface CollectionsRepository {

    /**
     * [isTrial] is whether the product was bought with a free trial; [isNative] is true for the
     * app's own paywall and false for an HTML banner.
     */
    fun sendProductBanner(
        bannerId: String,
        productInfo: PurchaseEventProductInfo,
        isTrial: Boolean,
        from: BannerSource,
        isNative: Boolean,
    )

    fun sendBannerShow(bannerId: String, from: BannerSource)

    fun sendBannerEvent(bannerId: String, eventName: String, from: BannerSource)

    /**
     * Where the paywall was opened from.
     */
    enum class BannerSource {
        ONBOARDING,
        MAIN,
        ACCOUNT,
        CAROUSEL,
        SNAP_HISTORY,
        LIMIT_IDENTIFICATION,
        COLLECTION,
        LIMIT_COLLECTION,
        LIMIT_ROCKS,
        BANNER,
        DOS,
        LAUNCH_DIALOG,
        PRODUCT_DIALOG_COLLECTION_FROM,
        SPECIAL_OFFER,
    }
}
