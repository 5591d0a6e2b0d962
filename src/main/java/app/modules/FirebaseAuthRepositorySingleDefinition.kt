/*
 * Koin definition that builds a FirebaseAuthRepositoryImpl from the user local data source and the
 * Google and Facebook auth managers resolved in the calling scope.
 */
package app.modules

import app.auth.FacebookAuthManager
import app.auth.GoogleAuthManager
import app.data.FirebaseAuthRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import user.local.UserLocalDataSource

object FirebaseAuthRepositorySingleDefinition : Function2<Scope, ParametersHolder, FirebaseAuthRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FirebaseAuthRepositoryImpl {

        // Any of the three get calls throws if its type has no binding.
        return FirebaseAuthRepositoryImpl(
            userLocalDataSource = scope.get<UserLocalDataSource>(),
            googleAuthManager = scope.get<GoogleAuthManager>(),
            facebookAuthManager = scope.get<FacebookAuthManager>()
        )
    }
}
