/*
 * Koin definition that returns a MainTabsAnalyticEventsTracker, typed as MainTabsAnalyticEvents,
 * wrapping the AnalyticsTracker resolved from the calling scope.
 */
package app.modules

import analytics6.AnalyticsTracker
import analytics2.MainTabsAnalyticEvents
import analytics2.MainTabsAnalyticEventsTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition for creating instances of MainTabsAnalyticEventsTracker.
 */
object MainTabsAnalyticEventsFactoryDefinition : Function2<Scope, ParametersHolder, MainTabsAnalyticEvents> {
    /**
     * DefinitionsHolder registers this as a factory, so each injection gets a new tracker around
     * the resolved AnalyticsTracker.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MainTabsAnalyticEvents {
        return MainTabsAnalyticEventsTracker(scope.get<AnalyticsTracker>())
    }
}
