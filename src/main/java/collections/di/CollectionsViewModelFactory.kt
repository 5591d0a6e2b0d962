package collections.di

import androidx.lifecycle.SavedStateHandle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import subscription.ui.DynamicSubscriptionArgs
import subscription.ui.DynamicSubscriptionViewModel

/**
 * The args come from the first injection parameter, so callers must pass DynamicSubscriptionArgs
 * first. Every other dependency, including SavedStateHandle, is resolved from the scope.
 */
internal val CollectionsViewModelFactory = {
        scope: Scope, parametersHolder: ParametersHolder ->
    DynamicSubscriptionViewModel(
        args = parametersHolder.component1<DynamicSubscriptionArgs>(),
        savedStateHandle = scope.get<SavedStateHandle>(),
        resolveDeeplink = scope.get(),
        settingsManager = scope.get(),
        tapToShareUseCase = scope.get(),
        analytics = scope.get(),
        analyticsNew = scope.get(),
        storageManager = scope.get(),
        googleReviewer = scope.get(),
        tappedBalanceController = scope.get()
    )
}
