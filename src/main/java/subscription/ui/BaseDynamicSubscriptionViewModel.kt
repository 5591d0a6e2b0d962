/*
 * Abstract paywall view model that chooses an exit strategy from the launch source, checks several
 * conditions before starting a purchase, and reports product banner analytics. Subclasses supply
 * sourceName, navigationId and onActiveSubscription. The strategy's handleBackPress is the one
 * exit path: back presses, purchase attempts while premium is already enabled, and the
 * active-subscription collector all go through it. The strategy's getCurrentSubscription decides
 * the banner state by asking the collection-items source whether a special offer applies.
 */
package subscription.ui

import app.analytics4.PurchaseEventProductInfo
import app.billing.connection.ConnectionState
import app.logging.Logger
import app.navigation.BaseNavigationViewModel
import app.paywall.BannerType
import app.session.Billing
import app.subscription.repository.CollectionItemsSource
import config.ConfigProvider
import app.model.DynamicSubscription
import app.network.NetworkStateManager
import appstate.BillingManager
import navigation.NavigationToMainFactory
import network.AuthError
import products.BillingProductsRepository
import results.BuySubscriptionResult
import results.CaptureMode
import us.CollectionsRepository

/**
 * Every dependency is a public val because CollectActiveSubscriptionInfo reads
 * billingProductInfoRepository and strategy from outside the class.
 */
abstract class BaseDynamicSubscriptionViewModel(
    val args: DynamicSubscriptionArgs,
    val navigateToMainFactory: NavigationToMainFactory,
    val dynamicSubscriptionRepository: CollectionItemsSource,
    val billingProductInfoRepository: BillingProductsRepository,
    val premiumStateRepository: Billing,
    val billingConnectionManager: BillingManager,
    val networkStateManager: NetworkStateManager,
    val appUrlsProvider: ConfigProvider,
    val trackerSubscriptionAnalyticEvents: CollectionsRepository
) : BaseNavigationViewModel() {

    // Onboarding leads to the main screen, limit screens return a result, all other sources go back.
    val strategy: DynamicSubscriptionStrategy =
        when (args.source) {
            // Exits by sending a navigation command built from navigationId and ignores the
            // subscribed flag.
            CaptureMode.ONBOARDING ->
                DefaultSubscriptionStrategy()

            // The three limit modes return the outcome to the caller as a fragment result that
            // carries the source and whether the user subscribed.
            CaptureMode.CAMERA_RECOGNITION_LIMITS,
            CaptureMode.ADD_ROCK_TO_COLLECTION_LIMIT,
            CaptureMode.ADD_COLLECTION_LIMIT ->
                LimitsSubscriptionStrategy()

            else ->
                CommonDynamicSubscriptionStrategy()
        }

    /**
     * Passed as the screen name to sendProductBanner.
     */
    abstract val sourceName: String
    /**
     * Read only when the default strategy's handleBackPress runs, never while the base class is
     * being built, so the subclass override is initialised by then.
     */
    abstract val navigationId: Int

    /**
     * Called for each non-null subscription the billing repository emits, just before the strategy
     * exits with subscribed = true.
     */
    abstract fun onActiveSubscription(activeSubscription: DynamicSubscription)

    /**
     * A system back always counts as not subscribed; for a limit source the caller receives
     * BuySubscriptionResult(source, false).
     */
    final override fun onBack() =
        strategy.handleBackPress(false)

    /**
     * The checks run in order and the first match wins. For example, premium enabled while offline
     * exits as subscribed and shows no error; a null productId while online shows the Google Play
     * dialog.
     */
    fun launchPurchaseFlow(productId: String?) {
        Logger.setTag("DynamicSubscriptionViewModel")
        Logger.debug("launchPurchaseFlow: $productId")
        // An already premium user is sent out as subscribed without starting a purchase.
        if (premiumStateRepository.isEnabled()) {
            strategy.handleBackPress(true)
        } else if (!networkStateManager.isConnected()) {
            // Connectivity is checked before any billing state is looked at.
            showError(AuthError(null))
        } else if (productId == null ||
            billingConnectionManager.state.value == ConnectionState.ConnectionError.BillingUnavailable
        ) {
            // A missing product id and an unavailable billing service both get the non-retry
            // Google Play dialog.
            showMessage(GooglePlayError.GOOGLE_PLAY_ERROR)
        } else if (billingConnectionManager.state.value !is ConnectionState.Connected) {
            // Any other state that is not Connected gets the connection dialog, which offers a
            // retry button.
            showMessage(BillingConnectionError.CONNECTION_ERROR)
        } else {
            val purchaseResult =
                billingProductInfoRepository.requestPurchaseCheck(productId)

            // Only FAILURE is shown to the user; any other result shows nothing here.
            if (purchaseResult == BillingProductsRepository.PurchaseResult.FAILURE)
                showMessage(GooglePlayError.GOOGLE_PLAY_ERROR)
        }
    }

    /**
     * A free trial is reported only when the pricing has one and canPurchase allows the product. A
     * trial-priced product that canPurchase rejects is reported with hasFreeTrial = false.
     */
    fun trackSubscriptionEvent(activeSubscription: DynamicSubscription, navigateOnBack: Boolean) {
        val entry = activeSubscription.productKey
        val hasFreeTrial =
            entry.pricing.hasFreeTrial &&
                    billingProductInfoRepository.canPurchase(entry.productId)
        val data = PurchaseEventProductInfo(
            entry.productId,
            entry.type,
            entry.pricing.priceCurrencyCode,
            entry.pricing.price
        )
        // The tracker source comes from args.source through toTrackerSource.
        trackerSubscriptionAnalyticEvents.sendProductBanner(
            sourceName,
            data,
            hasFreeTrial,
            args.source.toTrackerSource(),
            navigateOnBack
        )
    }

    interface DynamicSubscriptionStrategy {
        suspend fun getCurrentSubscription(): BannerType
        fun handleBackPress(subscribed: Boolean)
    }

    /**
     * Used for ONBOARDING.
     */
    inner class DefaultSubscriptionStrategy : DynamicSubscriptionStrategy {
        override suspend fun getCurrentSubscription(): BannerType {
            // Calls onStart on the source and then always reports SubsLoaded, whether or not a
            // special offer exists.
            dynamicSubscriptionRepository.onStart()
            return BannerType.Subs.SubsLoaded
        }

        override fun handleBackPress(subscribed: Boolean) =
            sendCommand(navigateToMainFactory.create(navigationId))
    }

    inner class CommonDynamicSubscriptionStrategy : DynamicSubscriptionStrategy {
        /**
         * Identical to the limits strategy: with a special offer, the source's own state is
         * returned; otherwise onStop is called and SubsLoaded is reported.
         */
        override suspend fun getCurrentSubscription(): BannerType {
            dynamicSubscriptionRepository.apply {
                return if (isSpecialOffer()) {
                    getSubscriptionState()
                } else {
                    onStop()
                    BannerType.Subs.SubsLoaded
                }
            }
        }

        /**
         * Goes back whatever the subscribed value is.
         */
        override fun handleBackPress(subscribed: Boolean) =
            goBack()
    }

    inner class LimitsSubscriptionStrategy : DynamicSubscriptionStrategy {
        override suspend fun getCurrentSubscription(): BannerType {
            dynamicSubscriptionRepository.apply {
                return if (isSpecialOffer()) {
                    getSubscriptionState()
                } else {
                    onStop()
                    BannerType.Subs.SubsLoaded
                }
            }
        }

        /**
         * Exits by setting a fragment result rather than navigating, so the opener learns whether
         * the purchase happened.
         */
        override fun handleBackPress(subscribed: Boolean) =
            setFragmentResult(
                BuySubscriptionResultKey.KEY,
                BuySubscriptionResult(args.source, subscribed)
            )
    }
}
