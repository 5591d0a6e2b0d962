package collections.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import subscription.banner.SnDynamicSubscriptionViewModel
import subscription.ui.DynamicSubscriptionArgs

/**
 * Same wiring as the collections factory but without a SavedStateHandle, and args again must be
 * the first parameter.
 */
internal val SimilarViewModelFactory = {
        scope: Scope, parametersHolder: ParametersHolder ->
    SnDynamicSubscriptionViewModel(
        args = parametersHolder.component1<DynamicSubscriptionArgs>(),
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
