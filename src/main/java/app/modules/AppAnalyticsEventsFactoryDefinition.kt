/*
 * Koin definition that builds an AppAnalyticsEvents, typed as ActionListener, around the
 * AnalyticsTracker resolved from the calling scope.
 */
package app.modules

import analytics6.AnalyticsTracker
import app.analytics2.ActionListener
import app.analytics2.AppAnalyticsEvents
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppAnalyticsEventsFactoryDefinition : Function2<Scope, ParametersHolder, ActionListener> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ActionListener {
        // DefinitionsHolder registers this as a factory, so each injection gets a new wrapper.
        return AppAnalyticsEvents(scope.get<AnalyticsTracker>())
    }
}
