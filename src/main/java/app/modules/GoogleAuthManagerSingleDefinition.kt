/*
 * Koin definition that builds a GoogleAuthManager from the Koin application's Android context,
 * ignoring the parameters passed in.
 */
package app.modules

import app.auth.GoogleAuthManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GoogleAuthManagerSingleDefinition : Function2<Scope, ParametersHolder, GoogleAuthManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GoogleAuthManager {
        return GoogleAuthManager(context = scope.androidContext())
    }
}
