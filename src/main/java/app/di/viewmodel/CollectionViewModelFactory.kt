/*
 * Creates RockCollectionViewModel for Koin's viewModel DSL from dependencies in the scope plus
 * arguments that the caller supplies.
 */
package app.di.viewmodel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import rock.identifier.features.collections.ui.collection.RockCollectionViewModel

internal object CollectionViewModelFactory : (Scope, ParametersHolder) -> RockCollectionViewModel {
	/**
	 * args is taken as the first positional parameter, so resolving this view model without
	 * passing parameters fails, while every other argument comes from the scope.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	) = RockCollectionViewModel(
		args = parameters.component1(),
		savedState = scope.get(),
		navigateToVelvaDexFactory = scope.get(),
		captureRockNavigationCommandFactory = scope.get(),
		searchRocksNavigationCommandFactory = scope.get(),
		navigationToDynamicSubscriptionFactory = scope.get(),
		rockCollectionsRepository = scope.get(),
		trackerRockCollectionAnalyticEvents = scope.get(),
		rockCollectionsLimitsInteractor = scope.get(),
	)
}
