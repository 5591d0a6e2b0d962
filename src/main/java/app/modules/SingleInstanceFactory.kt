package app.modules

import navigation.NavigationController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Every call builds a new controller; scope and parameters are never read.
 */
internal object SingleInstanceFactory : (Scope, ParametersHolder) -> NavigationController {
    override fun invoke(params: Scope, params2: ParametersHolder): NavigationController {
        return NavigationController()
    }
}
