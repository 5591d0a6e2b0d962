/*
 * Supplies UtcCalendarProvider as the DateRepository.
 */
package app.module

import app.clock.UtcCalendarProvider
import app.clock.DateRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ZeroDependencyFactory : kotlin.Function2<Scope, ParametersHolder, DateRepository> {
    /**
     * The constructor takes no arguments, so neither the scope nor params is consulted.
     */
    override fun invoke(self: Scope, params: ParametersHolder): DateRepository = UtcCalendarProvider()
}
