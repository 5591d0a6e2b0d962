/*
 * Turns each upstream value into one banner model and emits it to the wrapped collector. The fixed
 * banner type picks the branch: the subscription branch builds a weekly/yearly chooser and ignores
 * the value, while the offer branch reads the value as seconds left and shows it as mm:ss. Both
 * branches require the offer variant that matches the banner type, take prices as formatted
 * strings, and split them with PriceParser to get numbers for the discount.
 */
package subscription.ui

import app.dialog2.UiText
import `in`.formatArgs
import app.paywall.BannerType
import app.paywall.PaywallOffer
import app.billing.price.PriceParser
import kotlinx.coroutines.flow.FlowCollector
import rock.identifier.stone.gem.crystal.mineral.R
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class SubscriptionUiMapper(
    private val collector: FlowCollector<BannerUi>,
    private val bannerType: BannerType,
    private val dynamicSubscription: PaywallOffer,
    private val trialEnabled: Boolean,
    private val weeklySubsSelected: Boolean
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        val banner = when (bannerType) {
            BannerType.Subs.SubsLoaded -> {
                // Throws IllegalArgumentException when the offer is not a trial offer, and narrows
                // its type for the variant when below.
                require(dynamicSubscription is PaywallOffer.TrialOffer)

                val weeklyPrice: String
                val weeklyTrialDays: Int
                val yearlyPrice: String
                val hasWeeklyTrial: Boolean
                val hasYearlyTrial: Boolean
                // Each branch assigns every val declared above exactly once, and a default trial
                // offer treats both plans as having a trial.
                when (dynamicSubscription) {
                    is PaywallOffer.TrialOffer.DefaultTrialOffer -> {
                        weeklyPrice = dynamicSubscription.weeklyPrice
                        weeklyTrialDays = dynamicSubscription.weeklyTrialDays
                        yearlyPrice = dynamicSubscription.yearlyPrice
                        hasWeeklyTrial = true
                        hasYearlyTrial = true
                    }

                    is PaywallOffer.TrialOffer.RealTrialOffer -> {
                        weeklyPrice = dynamicSubscription.weeklyProductInfo.pricing.formattedPrice
                        weeklyTrialDays = dynamicSubscription.weeklyProductInfo.pricing.period.days
                        yearlyPrice = dynamicSubscription.yearlyProductInfo.pricing.formattedPrice
                        hasWeeklyTrial = dynamicSubscription.hasWeeklyTrial
                        hasYearlyTrial = dynamicSubscription.hasYearlyTrial
                    }
                }

                // split yields a format plus numeric text for each price, and if either numeric
                // text or either parse result is null, the discount falls back to 0.
                val (yearlyFormat, yearlyTextToNum) = PriceParser.split(yearlyPrice)
                val (weeklyFormat, weeklyTextToNum) = PriceParser.split(weeklyPrice)

                // 0.01923 is roughly 1/52, the share of a year that one week takes
                val discountPercent = if (yearlyTextToNum == null || weeklyTextToNum == null) 0
                else {
                    val yearlyPriceNum = yearlyFormat.parse(yearlyTextToNum)
                    val weeklyPriceNum = weeklyFormat.parse(weeklyTextToNum)

                    // Compares the yearly price to 52 weekly payments: weekly 4.99 and yearly
                    // 49.99 give 49.99 / 259.49 ≈ 19%, so the discount is 100 - 19 = 81.
                    if (yearlyPriceNum == null || weeklyPriceNum == null) 0
                    else 100 - (yearlyPriceNum / (weeklyPriceNum / 0.01923) * 100).roundToInt()
                }

                val trialText = if (trialEnabled)
                    UiText.TextRes(R.string.subs_free_trial_enabled)
                else
                    UiText.TextRes(R.string.subs_free_trial_enable)

                val yearlyTitle = UiText.TextRes(R.string.subs_title_yearly)
                val yearlyPriceText = formatArgs(R.string.subs_price_yearly_format, yearlyPrice)
                // Per-week equivalent of the yearly plan, scaling its price by the same one-week
                // share, for example 49.99 × 0.01923 ≈ 0.96.
                val yearlyPricePerWeek = formatArgs(
                    R.string.subs_price_per_week_format,
                    PriceParser.scale(yearlyPrice, 0.01923, false).toString()
                )
                // Only a positive discount is shown; 0 from an unparsable price, or a negative
                // value when a year costs more than 52 weeks, leaves the text empty.
                val yearlyDiscount = if (discountPercent > 0) {
                    formatArgs(R.string.subs_discount_percent_format, discountPercent)
                } else {
                    UiText.Empty
                }

                // Trial days appear only when the trial toggle is on and the weekly plan has a
                // trial, and the weekly price text below uses the same condition.
                val weeklyTitle =
                    if (trialEnabled && hasWeeklyTrial)
                        formatArgs(R.string.subs_title_weekly_with_trial_format, weeklyTrialDays)
                    else
                        UiText.TextRes(R.string.subs_title_weekly)

                val weeklyPricePerWeek = if (trialEnabled && hasWeeklyTrial)
                    formatArgs(R.string.subs_price_per_week_after_trial_format, weeklyPrice)
                else
                    formatArgs(R.string.subs_price_per_week_format, weeklyPrice)

                // Arguments are positional in SelectiveBannerUi's declaration order: trialEnabled
                // fills isTrialSelected and weeklySubsSelected fills isWeeklySubsSelected, and
                // swapping adjacent Boolean or UiText fields would still compile.
                val selectiveBanner = SelectiveBannerUi(
                    hasWeeklyTrial,
                    hasYearlyTrial,
                    trialEnabled,
                    trialText,
                    weeklySubsSelected,
                    yearlyTitle,
                    yearlyPrice,
                    yearlyPriceText,
                    yearlyPricePerWeek,
                    yearlyDiscount,
                    weeklyTitle,
                    weeklyPrice,
                    weeklyPricePerWeek
                )

                BannerUi.WeeklyBannerUi.Subs001(selectiveBanner)
            }

            BannerType.Offer.OfferNone -> {
                require(dynamicSubscription is PaywallOffer.ProductOffer)

                // The value is seconds left: 125 gives "02:05", padding never truncates so 6000
                // gives "100:00", and null gives an empty string.
                val discountTime: String = value?.let { discountTimeInSeconds ->
                    val discountTimeMins = TimeUnit.SECONDS.toMinutes(discountTimeInSeconds)
                    val discountTimeSecs = discountTimeInSeconds - TimeUnit.MINUTES.toSeconds(discountTimeMins)
                    "${discountTimeMins}".padStart(2, '0') + ":" + "${discountTimeSecs}".padStart(2, '0')
                } ?: ""

                val (mainPrice, offerPrice) = when (dynamicSubscription) {
                    is PaywallOffer.ProductOffer.DefaultProductOffer ->
                        dynamicSubscription.mainPrice to dynamicSubscription.offerPrice
                    is PaywallOffer.ProductOffer.RealProductOffer ->
                        dynamicSubscription.mainProductInfo.pricing.formattedPrice to
                                dynamicSubscription.offerProductInfo.pricing.formattedPrice
                }
                // Daily cost is the offer price spread over 365 days, for example 36.50 scales to
                // about 0.10.
                val dailyPrice = PriceParser.scale(offerPrice, 1.0/365, true).toString()

                val (mainPriceFormat, mainPriceToNum) = PriceParser.split(mainPrice)
                val (offerPriceFormat, offerPriceToNum) = PriceParser.split(offerPrice)

                // Unlike the subscription branch, an unsplittable or unparsable price falls back
                // to 50%; otherwise main 100 and offer 30 give 100 - 30 = 70.
                val discountPercent =
                    if (mainPriceToNum == null || offerPriceToNum == null) 50
                    else {
                        val mainPriceNum = mainPriceFormat.parse(mainPriceToNum)
                        val offerPriceNum = offerPriceFormat.parse(offerPriceToNum)

                        if (mainPriceNum == null || offerPriceNum == null) 50
                        else 100 - (offerPriceNum / mainPriceNum * 100).roundToInt()
                    }

                val discountPercentText =
                    formatArgs(R.string.subs_offer_discount_percent_format, discountPercent)
                val offerExpireTime =
                    formatArgs(R.string.subs_offer_expiration_time_format, discountTime)
                val priceComparisonText =
                    formatArgs(R.string.subs_offer_price_comparison_format, mainPrice, offerPrice)
                val dailyCalculatedPriceText =
                    formatArgs(R.string.subs_offer_daily_calculated_price_format, dailyPrice)

                // Positional arguments follow OfferBannerUi's order, so dailyPrice is the raw
                // value and dailyCalculatedPriceText its template.
                val offerBanner = OfferBannerUi(
                    discountPercentText,
                    offerExpireTime,
                    mainPrice,
                    offerPrice,
                    dailyPrice,
                    priceComparisonText,
                    dailyCalculatedPriceText
                )

                BannerUi.OfferBannerGroupUi.Offer003(offerBanner)
            }
        }

        // This call returns only after the downstream collector finishes with the banner.
        collector.emit(banner)
    }
}
