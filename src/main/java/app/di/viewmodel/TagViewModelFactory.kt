package app.di.viewmodel

import app.collections.RockCollectionSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The first call-site parameter becomes arg, so requesting this view model without parameters
 * fails.
 */
internal object TagViewModelFactory : (Scope, ParametersHolder) -> RockCollectionSelectionViewModel {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	) = RockCollectionSelectionViewModel(
		arg = parameters.component1(),
		savedStateHandle = scope.get(),
		sendErrorReportInteractor = scope.get(),
		changeTagInteractor = scope.get(),
		changeTagDependencyProvider = scope.get(),
		collectionInfoProvider = scope.get(),
	)
}
