package app.modules

import navigation.MainTabActionsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Every call builds a new interactor; scope and parameters are never read.
 */
internal object SingleInstanceFactory : (Scope, ParametersHolder) -> MainTabActionsInteractor {
    override fun invoke(params: Scope, params2: ParametersHolder): MainTabActionsInteractor {
        return MainTabActionsInteractor()
    }
}
