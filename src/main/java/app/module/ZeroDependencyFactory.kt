package app.module

import app.clock.UtcCalendarProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ZeroDependencyFactory : kotlin.Function2<Scope, ParametersHolder, Any> {
    /**
     * Needs nothing from the scope; every call builds a fresh provider.
     */
    override fun invoke(self: Scope, params: ParametersHolder): Any = UtcCalendarProvider()
}
