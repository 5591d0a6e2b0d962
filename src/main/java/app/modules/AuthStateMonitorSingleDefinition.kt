/*
 * Koin definition that builds a ConnectivityMonitor, imported under the alias AuthStateMonitor,
 * from the Koin application's Android context.
 */
package app.modules

import app.auth.ConnectivityMonitor as AuthStateMonitor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The alias only renames the type in this file; ConnectivityMonitorSingleDefinition builds the
 * same class.
 */
object AuthStateMonitorSingleDefinition :
    Function2<Scope, ParametersHolder, AuthStateMonitor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthStateMonitor {
        return AuthStateMonitor(context = scope.androidContext()
        )
    }
}
