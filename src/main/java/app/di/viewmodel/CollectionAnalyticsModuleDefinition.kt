/*
 * Registers CollectionAnalyticsTrackerFactory as a per-request CollectionAnalytics binding in
 * whichever Koin module invokes it.
 */
package app.di.viewmodel

import collection.analytics.CollectionAnalytics
import org.koin.core.module.Module

internal object CollectionAnalyticsModuleDefinition : (Module) -> Unit {
	override fun invoke(module: Module) {
		module.factory<CollectionAnalytics>(definition = CollectionAnalyticsTrackerFactory)
	}
}
