/*
 * Tracks premium status, the loaded subscription products and a dynamic subscription in mutable
 * StateFlows, and exposes them as read-only flows. It also answers purchase, pricing and
 * paywall-offer queries from that state. The constructor registers two listener objects that wrap
 * this instance, and they write into the internal flows. Product details and paywall offers fall
 * back to PriceFormatter entries when a product is missing from the map, and such results are
 * marked as not real. Purchase checks are passed to BillingService, throttled by an
 * elapsed-realtime timestamp.
 */
package app.data

import analytics.QonversionAnalytics
import android.os.SystemClock
import app.activity.PriceFormatter
import app.logging.Logger
import app.paywall.BannerType
import app.paywall.PaywallOffer
import app.session.Billing
import billing.BillingListener
import billing.BillingService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import app.model.DynamicSubscription
import app.model.PremiumStatus
import app.model.ProductDetails
import app.model.ProductKey
import billing.ProductEntry
import products.BillingProductsRepository
import products.BillingProductsRepository.PurchaseResult
import java.util.concurrent.CopyOnWriteArraySet

internal class BillingRepositoryImpl(
    private val billingService: BillingService,
    private val billingListener: BillingListener,
    internal val qonversionAnalytics: QonversionAnalytics,
) : Billing, BillingProductsRepository {

    /**
     * UNDEFINED means the status is not yet known. isPremium suspends until it changes, and reset
     * turns it into NO_PREMIUM.
     */
    internal val premiumState = MutableStateFlow(PremiumStatus.UNDEFINED)
    override val plan: StateFlow<PremiumStatus> = premiumState.asStateFlow()
    override val state: Flow<Boolean>
        get() = plan.map { it == PremiumStatus.PREMIUM }

    internal val subscriptionsByProduct: MutableStateFlow<Map<String, ProductEntry>> =
        MutableStateFlow(emptyMap())
    override val subscriptions: StateFlow<Map<String, ProductEntry>> =
        subscriptionsByProduct.asStateFlow()

    internal val dynamicSubscriptionState = MutableStateFlow<DynamicSubscription?>(null)
    override val dynamicSubscription: StateFlow<DynamicSubscription?> =
        dynamicSubscriptionState.asStateFlow()

    /**
     * Any key whose productId matches blocks canPurchase for that product.
     */
    internal val listeners = CopyOnWriteArraySet<ProductKey>()
    /**
     * Elapsed-realtime milliseconds of the last check that reached BillingService. Starting at 0
     * blocks checks only during the first second of uptime.
     */
    private var lastCheckTime = 0L

    init {
        // Both listeners receive this instance during construction, which lets them update the
        // internal flows.
        billingListener.addListener(app.data.BillingListener(this))
        billingListener.addPurchaseHistoryListener(PurchaseHistoryListener(this))
    }

    override fun requestPurchaseCheck(productId: String): PurchaseResult {
        val currentTime = SystemClock.elapsedRealtime()
        // Checks are throttled to at most one per second.
        if (lastCheckTime + 1_000 > currentTime) {
            return PurchaseResult.UNAVAILABLE
        }

        // The stamp is set before the service call, so even a failed check starts a new one-second
        // window. Example: a check at 5000 ms means a call at 5800 returns UNAVAILABLE, while a
        // call at 6000 proceeds because 6000 is not greater than 6000.
        lastCheckTime = currentTime

        return if (billingService.checkPurchase(productId))
            PurchaseResult.SUCCESS
        else
            PurchaseResult.FAILURE
    }

    override fun canPurchase(productId: String): Boolean {
        // A product missing from the map, or one with null pricing, counts as purchasable. Only an
        // explicit available == false or a matching listener key blocks it.
        return listeners.none { it.productId == productId } &&
                subscriptionsByProduct.value[productId]?.pricing?.available != false
    }

    override fun reset() {
        // Only the undefined state is changed, so a known PREMIUM or NO_PREMIUM survives reset.
        if (premiumState.value == PremiumStatus.UNDEFINED) {
            premiumState.update { PremiumStatus.NO_PREMIUM }
        }
    }

    override suspend fun isPremium(): Boolean {
        // Suspends until the plan is known. If it never leaves UNDEFINED, this call waits until it
        // is cancelled.
        return plan.filter { it != PremiumStatus.UNDEFINED }.first() == PremiumStatus.PREMIUM
    }

    override fun isEnabled(): Boolean {
        return premiumState.value == PremiumStatus.PREMIUM
    }

    override fun getProductDetails(productId: String): ProductDetails {
        return subscriptions.value[productId]?.let {
            ProductDetails(
                productId = it.productId,
                type = it.type,
                price = it.pricing.formattedPrice,
                days = it.pricing.period.days,
                real = true,
            )
        } ?: run {
            // An id with no formatter entry gets WEEKLY_5 price and days, with type "subs" and
            // real = false.
            val priceEntry = PriceFormatter.entries.find { it.id == productId }
                ?: PriceFormatter.WEEKLY_5
            ProductDetails(
                productId = productId,
                type = "subs",
                price = priceEntry.price,
                days = priceEntry.days,
                real = false,
            )
        }
    }

    override fun resolveDynamicSubscription(banner: BannerType, isTrialSelected: Boolean): PaywallOffer {
        val dynamicSubscription: PaywallOffer = when (banner) {
            is BannerType.Subs -> {
                val basePrice = when (banner) {
                    BannerType.Subs.SubsLoaded -> PriceFormatter.WEEKLY_5_TRIAL_3
                }
                val yearPrice = when (banner) {
                    BannerType.Subs.SubsLoaded -> PriceFormatter.YEARLY_30
                }
                // These flags are used only by the real offer. The default offer ignores them.
                val canPurchaseThreeDayTrial = canPurchase("arid.sub.1w.trial3d.tier5")
                val canPurchaseYear = canPurchase("arid.sub.1y.30")
                // With the trial selected, the weekly product looked up is WEEKLY_5_TRIAL_3,
                // otherwise WEEKLY_5.
                val priceTrialToCheck = when (banner) {
                    BannerType.Subs.SubsLoaded ->
                        if (isTrialSelected) basePrice else PriceFormatter.WEEKLY_5
                }
                val weekPriceData = subscriptionsByProduct.value[priceTrialToCheck.id]
                val yearPriceData = subscriptionsByProduct.value["arid.sub.1y.30"]
                // Both products must be loaded. If either is missing, the offer is built from the
                // formatter's price and days instead.
                if (weekPriceData != null && yearPriceData != null) {
                    PaywallOffer.TrialOffer.RealTrialOffer(
                        weeklyProductInfo = weekPriceData,
                        yearlyProductInfo = yearPriceData,
                        hasWeeklyTrial = canPurchaseThreeDayTrial,
                        hasYearlyTrial = canPurchaseYear,
                    )
                } else {
                    PaywallOffer.TrialOffer.DefaultTrialOffer(
                        weeklyPrice = priceTrialToCheck.price,
                        weeklyTrialDays = priceTrialToCheck.days,
                        yearlyTrialDays = yearPrice.days,
                    )
                }
            }

            is BannerType.Offer -> {
                val yearPrice = subscriptionsByProduct.value["arid.sub.1y.30"]
                val stubPrice = subscriptionsByProduct.value["arid.sub.1y.15"]
                // Both "arid.sub.1y.30" and "arid.sub.1y.15" must be loaded for the real offer,
                // otherwise the default is returned.
                if (yearPrice != null && stubPrice != null) {
                    PaywallOffer.ProductOffer.RealProductOffer(yearPrice, stubPrice)
                } else {
                    PaywallOffer.ProductOffer.DefaultProductOffer()
                }
            }
        }

        // The tag is set on the shared broadcaster just before the debug line.
        Logger.broadcaster.setTag("BillingRepository")
        Logger.broadcaster.debug("getDynamicSubscription: banner=$banner isTrialSelected=$isTrialSelected dynamicSubscription=$dynamicSubscription")

        return dynamicSubscription
    }
}
