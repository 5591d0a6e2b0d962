/*
 * Koin definition that creates a new CoroutineScope whose coroutines run on the main dispatcher.
 */
package app.modules

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoroutineSingleDefinition : Function2<Scope, ParametersHolder, CoroutineScope> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineScope {
        // SupervisorJob keeps one failing child coroutine from cancelling the scope and its other
        // children.
        return CoroutineScope(
            SupervisorJob() + Dispatchers.Main
        )
    }
}
