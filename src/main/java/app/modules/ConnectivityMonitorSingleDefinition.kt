/*
 * Koin definition that builds a ConnectivityMonitor from the Koin application's Android context,
 * the same type AuthStateMonitorSingleDefinition builds under an alias.
 */
package app.modules

import app.auth.ConnectivityMonitor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConnectivityMonitorSingleDefinition :
    Function2<Scope, ParametersHolder, ConnectivityMonitor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConnectivityMonitor {
        return ConnectivityMonitor(context = scope.androidContext()
        )
    }
}
