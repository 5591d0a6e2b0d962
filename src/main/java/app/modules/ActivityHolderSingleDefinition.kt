/*
 * Koin definition function that creates a new ActivityHolder with no dependencies, ignoring the
 * scope and parameters it receives.
 */
package app.modules

import app.activity.ActivityHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityHolderSingleDefinition : Function2<Scope, ParametersHolder, ActivityHolder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ActivityHolder {
        return ActivityHolder()
    }
}
