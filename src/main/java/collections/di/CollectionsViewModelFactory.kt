/*
 * Koin definition for DynamicSubscriptionViewModel: the first injection parameter supplies its
 * DynamicSubscriptionArgs, while the SavedStateHandle and every other collaborator are resolved
 * from the scope by their declared types.
 */
package collections.di

import androidx.lifecycle.SavedStateHandle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import subscription.ui.DynamicSubscriptionArgs
import subscription.ui.DynamicSubscriptionViewModel

/**
 * component1 reads position zero of the parameters, so callers must pass the args first when
 * requesting this view model.
 */
internal val CollectionsViewModelFactory = {
        scope: Scope, parametersHolder: ParametersHolder ->
    DynamicSubscriptionViewModel(
        args = parametersHolder.component1<DynamicSubscriptionArgs>(),
        savedState = scope.get<SavedStateHandle>(),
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
