/*
 * Koin definition for SnDynamicSubscriptionViewModel, built like the collections one but without a
 * SavedStateHandle: args come from the injection parameters and all other dependencies from the
 * scope.
 */
package collections.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import subscription.banner.SnDynamicSubscriptionViewModel
import subscription.ui.DynamicSubscriptionArgs

/**
 * Parameter order matters here too: the args must be the first value passed.
 */
internal val SimilarViewModelFactory = {
        scope: Scope, parametersHolder: ParametersHolder ->
    SnDynamicSubscriptionViewModel(
        args = parametersHolder.component1<DynamicSubscriptionArgs>(),
        navigateToMainFactory = scope.get(),
        dynamicSubscriptionRepository = scope.get(),
        billingProductInfoRepository = scope.get(),
        premiumStateRepository = scope.get(),
        billingConnectionManager = scope.get(),
        networkStateManager = scope.get(),
        appUrlsProvider = scope.get(),
        trackerSubscriptionAnalyticEvents = scope.get()
    )
}
