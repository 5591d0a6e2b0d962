/*
 * Builds CollectionAnalyticsTracker from a single dependency that Koin resolves by the constructor
 * parameter's type.
 */
package app.di.viewmodel

import collection.analytics.CollectionAnalyticsTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CollectionAnalyticsTrackerFactory : (Scope, ParametersHolder) -> CollectionAnalyticsTracker {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	) = CollectionAnalyticsTracker(
		scope.get(),
	)
}
