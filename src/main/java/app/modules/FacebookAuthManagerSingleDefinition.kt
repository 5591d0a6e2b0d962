/*
 * Koin definition that creates a FacebookAuthManager with no dependencies, ignoring the scope and
 * parameters it receives.
 */
package app.modules

import app.auth.FacebookAuthManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FacebookAuthManagerSingleDefinition : Function2<Scope, ParametersHolder, FacebookAuthManager> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): FacebookAuthManager {
        return FacebookAuthManager()
    }
}
