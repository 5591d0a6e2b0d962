package app.paywall

/**
 * Which paywall page is shown; [sourceName] names it in analytics.
 */
sealed interface BannerType {
    val sourceName: String

    /** A page with a countdown. */
    interface Timed

    sealed interface Subs : BannerType {
        data object SubsLoaded : Subs {
            override val sourceName: String = "subs_001"
        }
    }

    sealed interface Offer : BannerType, Timed {
        data object OfferNone : Offer {
            override val sourceName: String = "offer_003"
        }
    }
}
