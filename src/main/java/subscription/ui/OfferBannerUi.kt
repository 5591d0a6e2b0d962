/*
 * Display values for the discounted-offer banner: raw price strings plus the localizable texts
 * built from them.
 */
package subscription.ui

import app.dialog2.UiText

data class OfferBannerUi(
    val discountPercentTemplate: UiText,
    val offerExpireTime: UiText,
    val mainPrice: String,
    val offerPrice: String,
    val dailyCalculatedPrice: String,
    val priceComparisonTemplate: UiText,
    val dailyCalculatedPriceTemplate: UiText,
)
