package app.modules

import app.data.AppInfoRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for creating instances of AppInfoRepositoryImpl.
 */
object AppInfoRepositorySingleDefinition : Function2<Scope, ParametersHolder, AppInfoRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppInfoRepositoryImpl {
        // Needs both androidContext and the DataStore<Preferences> binding.
        return AppInfoRepositoryImpl(
            context = scope.androidContext(),
            dataStore = scope.get()
        )
    }
}
