/*
 * Koin definition that builds an AuthServiceInteractorImpl from the Google and Facebook auth
 * managers and the auth repository. It passes them by named argument, so the mapping does not
 * depend on the constructor's parameter order. Each invoke creates a new interactor.
 */
package app.modules

import app.auth.FacebookAuthManager
import app.auth.GoogleAuthManager
import app.auth.interactor.AuthServiceInteractorImpl
import app.data.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both auth managers and the AuthRepository must be bound before this runs; parameters are
 * ignored.
 */
class AuthServiceInteractorDefinition : Function2<Scope, ParametersHolder, AuthServiceInteractorImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthServiceInteractorImpl {
        return AuthServiceInteractorImpl(
            googleAuthManager = scope.get<GoogleAuthManager>(),
            facebookAuthManager = scope.get<FacebookAuthManager>(),
            firebaseAuthRepository = scope.get<AuthRepository>(),
        )
    }

    companion object {
        val instance = AuthServiceInteractorDefinition()
    }
}
