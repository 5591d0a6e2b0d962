/*
 * Shows a banner-style subscription screen that reuses the shared dynamic subscription logic and
 * hands off to the full subscription screen on its own after a delay. Construction starts two
 * independent coroutines in viewModelScope, so both are cancelled when the view model is cleared.
 * One waits and then navigates; the other collects active subscription info.
 */
package subscription.banner

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.model.DynamicSubscription
import app.network.NetworkStateManager
import appstate.BillingManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import rock.identifier.stone.gem.crystal.mineral.R
import app.subscription.repository.CollectionItemsSource
import config.ConfigProvider
import navigation.NavigationToMainFactory
import products.BillingProductsRepository
import app.session.Billing
import subscription.ui.BaseDynamicSubscriptionViewModel
import subscription.ui.DynamicSubscriptionArgs
import subscription.ui.collectActiveSubscriptionInfo
import us.CollectionsRepository

class SnDynamicSubscriptionViewModel(
    args: DynamicSubscriptionArgs,
    navigateToMainFactory: NavigationToMainFactory,
    dynamicSubscriptionRepository: CollectionItemsSource,
    billingProductInfoRepository: BillingProductsRepository,
    premiumStateRepository: Billing,
    billingConnectionManager: BillingManager,
    networkStateManager: NetworkStateManager,
    appUrlsProvider: ConfigProvider,
    trackerSubscriptionAnalyticEvents: CollectionsRepository
) : BaseDynamicSubscriptionViewModel(
    args,
    navigateToMainFactory,
    dynamicSubscriptionRepository,
    billingProductInfoRepository,
    premiumStateRepository,
    billingConnectionManager,
    networkStateManager,
    appUrlsProvider,
    trackerSubscriptionAnalyticEvents
) {

    /**
     * Starts empty and is a var, so it can be reassigned after construction.
     */
    override var sourceName: String = ""
    override val navigationId: Int = R.id.snDynamicSubscriptionFragment

    /**
     * Setting this to false before the delay ends stops the automatic hand-off; observers get the
     * read-only view below.
     */
    val bannerVisible = MutableStateFlow(true)
    val visibility: StateFlow<Boolean> = bannerVisible.asStateFlow()

    init {
        // Moves on to the full subscription screen after five seconds while still visible
        viewModelScope.launch {
            delay(5000)
            // Visibility is checked only once, after the wait, so a banner hidden and shown again
            // within five seconds still navigates.
            if (bannerVisible.value)
                navigateToDynamicSubscription()
        }
        // This runs in its own coroutine so collection does not wait for the five-second delay.
        viewModelScope.launch {
            collectActiveSubscriptionInfo()
        }
    }

    override fun onActiveSubscription(activeSubscription: DynamicSubscription) {
        trackSubscriptionEvent(activeSubscription, false)
    }

    fun navigateToDynamicSubscription() {
        val destination = R.id.action_snDynamicSubscriptionFragment_to_dynamicSubscriptionFragment
        navigate(
            destination,
            bundleOf("DynamicSubscriptionArgs" to DynamicSubscriptionArgs(args.source, null)),
            R.id.snDynamicSubscriptionFragment,
            true
        )
    }
}
