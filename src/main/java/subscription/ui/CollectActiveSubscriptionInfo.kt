package subscription.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import purchase.ActiveSubscription

class CollectActiveSubscriptionInfo(
    val viewModel: BaseDynamicSubscriptionViewModel
) {

    /**
     * Suspends for as long as the flow is collected. Null emissions are dropped.
     */
    suspend fun collect() =
        viewModel.billingProductInfoRepository
            .activeSubscriptions()
            .filterNotNull()
            .collect(ActiveSubscriptionCollector(viewModel))

    class ActiveSubscriptionCollector(
        val viewModel: BaseDynamicSubscriptionViewModel
    ) :
        FlowCollector<ActiveSubscription> {
        // The view model handles the subscription before the strategy leaves the screen as
        // subscribed.
        override suspend fun emit(value: ActiveSubscription) {
            viewModel.onActiveSubscription(value)
            viewModel.strategy.handleBackPress(true)
        }
    }
}
