/*
 * Collects the billing repository's dynamicSubscription flow, skipping nulls. For each
 * subscription it calls onActiveSubscription and then exits through the strategy as subscribed.
 * collect returns only when the flow completes.
 */
package subscription.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import app.model.DynamicSubscription

class CollectActiveSubscriptionInfo(
    val viewModel: BaseDynamicSubscriptionViewModel
) {

    suspend fun collect() =
        viewModel.billingProductInfoRepository
            .dynamicSubscription
            .filterNotNull()
            .collect(ActiveSubscriptionCollector(viewModel))

    class ActiveSubscriptionCollector(
        val viewModel: BaseDynamicSubscriptionViewModel
    ) :
        FlowCollector<DynamicSubscription> {
        override suspend fun emit(value: DynamicSubscription) {
            viewModel.onActiveSubscription(value)
            // The subclass handles the subscription before the strategy navigates or sets a
            // result. With the limits strategy, each emission produces another
            // BuySubscriptionResult(source, true).
            viewModel.strategy.handleBackPress(true)
        }
    }
}

/** Collects the active subscription for this paywall; suspends while the view model lives. */
suspend fun BaseDynamicSubscriptionViewModel.collectActiveSubscriptionInfo() =
    CollectActiveSubscriptionInfo(this).collect()
