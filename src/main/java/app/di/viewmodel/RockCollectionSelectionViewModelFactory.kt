/*
 * Creates RockCollectionSelectionViewModel from dependencies in the scope and optional arguments
 * that the caller supplies.
 */
package app.di.viewmodel

import app.collections.RockCollectionSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RockCollectionSelectionViewModelFactory : (Scope, ParametersHolder) -> RockCollectionSelectionViewModel {
	/**
	 * Unlike CollectionViewModelFactory, args is looked up by its expected type with getOrNull, so
	 * resolving without parameters yields null args instead of failing.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	) = RockCollectionSelectionViewModel(
		args = parameters.getOrNull(),
		savedState = scope.get(),
		navigationToDynamicSubscriptionFactory = scope.get(),
		rockCollectionsRepository = scope.get(),
		rockCollectionsLimitsInteractor = scope.get(),
		trackerRockCollectionAnalyticEvents = scope.get(),
	)
}
