/*
 * Sealed banner models, where each concrete case wraps one banner's content and carries a
 * background drawable that defaults to its own image.
 */
package subscription.ui

import rock.identifier.stone.gem.crystal.mineral.R

sealed class BannerUi {
    sealed class WeeklyBannerUi : BannerUi() {
        data class Subs001(
            val banner: SelectiveBannerUi,
            override val bgImageRes: Int = R.drawable.img_subs_001_bg,
        ) : WeeklyBannerUi()
    }

    sealed class OfferBannerGroupUi : BannerUi() {
        data class Offer003(
            val banner: OfferBannerUi,
            override val bgImageRes: Int = R.drawable.img_subs_offer_003_bg,
        ) : OfferBannerGroupUi()
    }

    /**
     * Every concrete case overrides this with a default, so callers only need to pass the banner
     * content.
     */
    abstract val bgImageRes: Int
}
