package app.modules

import app.data.AppLaunchRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for creating instances of AppLaunchRepositoryImpl.
 */
object AppLaunchRepositorySingleDefinition :
    Function2<Scope, ParametersHolder, AppLaunchRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppLaunchRepositoryImpl {
        // Needs the DataStore<Preferences> binding.
        return AppLaunchRepositoryImpl(
            dataStore = scope.get()
        )
    }
}
