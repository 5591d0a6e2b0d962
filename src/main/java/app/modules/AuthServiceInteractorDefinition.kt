package app.modules

import app.auth.FacebookAuthManager
import app.auth.GoogleAuthManager
import app.auth.interactor.AuthServiceInteractorImpl
import app.data.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both auth managers must be bound before this runs. session is filled from the AuthRepository
 * binding, and parameters are ignored.
 */
class AuthServiceInteractorDefinition : Function2<Scope, ParametersHolder, AuthServiceInteractorImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthServiceInteractorImpl {
        return AuthServiceInteractorImpl(
            google = scope.get<GoogleAuthManager>(),
            facebook = scope.get<FacebookAuthManager>(),
            session = scope.get<AuthRepository>(),
        )
    }

    companion object {
        val instance = AuthServiceInteractorDefinition()
    }
}
