package app.banner.interactor

/**
 * Decides when the app shows its launch, expand and special-offer banners (Kotlin form of the
 * decompiled ConnectionController.java, same members under the implementer's names).
 */
interface ConnectionController {
    /** The app came back to the foreground. */
    fun onAppExpand()

    /** A banner was shown. */
    fun onBannerShown()

    suspend fun checkAppExpandBannerShowing(): Boolean

    suspend fun checkAppLaunchBannerShowing(): Boolean

    suspend fun checkSpecialOfferBannerShowing(): Boolean
}
