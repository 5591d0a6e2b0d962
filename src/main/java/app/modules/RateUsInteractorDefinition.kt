package app.modules

import kotlinx.coroutines.CoroutineScope
import app.rate.RateUsInteractorImpl
import app.session.Settings
import app.stats.StatsSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are ignored. The coroutine scope is looked up by type CoroutineScope, so that type needs a
 * binding in the graph.
 */
internal class RateUsInteractorDefinition : Function2<Scope, ParametersHolder, RateUsInteractorImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RateUsInteractorImpl {
        return RateUsInteractorImpl(
            scope.get<CoroutineScope>(),
            scope.get<Settings>(),
            scope.get<StatsSource>(),
        )
    }

    companion object {
        val instance = RateUsInteractorDefinition()
    }
}
