package engine

import app.banner.BannerResponse
import rule.FilterRule

/**
 * Orders the engine's candidates: banners with more restricting filters (the more specific ones)
 * first; equal ones keep the config's order.
 */
class BannerComparator : Comparator<BannerResponse> {
    override fun compare(a: BannerResponse, b: BannerResponse): Int =
        restricting(b) - restricting(a)

    private fun restricting(banner: BannerResponse) = banner.filters.count { it !is FilterRule.Default }
}
