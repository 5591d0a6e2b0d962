package subscription.banner

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import eo.BillingManager
import eo.NetworkStateManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import pm.ActiveSubscription
import rock.identifier.stone.gem.crystal.mineral.R
import app.subscription.repository.CollectionItemsSource
import sm.ConfigProvider
import ss.BillingProductsRepository
import app.session.Billing
import subscription.ui.BaseDynamicSubscriptionViewModel
import subscription.ui.DynamicSubscriptionArgs
import us.CollectionsRepository
import ys.CollectionsDataSource

/**
 * Short-lived screen that moves itself on to the full subscription screen and reports any active
 * subscription it receives.
 */
class SnDynamicSubscriptionViewModel(
    args: DynamicSubscriptionArgs,
    navigateToMainFactory: CollectionsDataSource,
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

    override var getSourceName: String = ""
    override val getNavigationId: Int = R.id.snDynamicSubscriptionFragment

    /**
     * Starts true, so the timed navigation fires unless this is set to false within the first five
     * seconds.
     */
    private val _visibility = MutableStateFlow(true)
    val visibility: StateFlow<Boolean> = _visibility.asStateFlow()

    init {
        // Moves on to the full subscription screen after five seconds while still visible
        viewModelScope.launch {
            delay(5000)
            // Read once, when the delay ends; earlier changes only matter through the value left
            // at that moment.
            if (_visibility.value)
                navigateToDynamicSubscription()
        }
        // Separate coroutine so collection runs alongside the timer instead of waiting five
        // seconds behind it.
        viewModelScope.launch {
            collectActiveSubscriptionInfo()
        }
    }

    override fun onActiveSubscription(activeSubscription: ActiveSubscription) {
        trackSubscriptionEvent(activeSubscription, false)
    }

    fun navigateToDynamicSubscription() {
        val destination = R.id.action_snDynamicSubscriptionFragment_to_dynamicSubscriptionFragment
        // The bundle key is a plain string, so the receiving screen must read exactly
        // "DynamicSubscriptionArgs".
        navigate(
            destination,
            bundleOf("DynamicSubscriptionArgs" to DynamicSubscriptionArgs(snSubscriptionSource, null)),
            R.id.snDynamicSubscriptionFragment,
            true
        )
    }
}
