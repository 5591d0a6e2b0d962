package app.di.viewmodel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import rock.identifier.features.collections.ui.collection.RockCollectionViewModel

/**
 * Callers must pass parameters; the first becomes arg, while every other argument,
 * savedStateHandle included, resolves by type.
 */
internal object CollectionViewModelFactory : (Scope, ParametersHolder) -> RockCollectionViewModel {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	) = RockCollectionViewModel(
		arg = parameters.component1(),
		savedStateHandle = scope.get(),
		getTagsInteractor = scope.get(),
		getTagsSortTypeInteractor = scope.get(),
		deleteTagInteractor = scope.get(),
		sendErrorReportInteractor = scope.get(),
		collectionsScreenAnalyticsTracker = scope.get(),
		tagScreenAnalyticsTracker = scope.get(),
	)
}
