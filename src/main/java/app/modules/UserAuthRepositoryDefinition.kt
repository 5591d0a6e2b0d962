package app.modules

import kotlinx.coroutines.CoroutineScope
import app.data.UserAuthRepositoryImpl
import app.crypto.TokenStorage
import api.manager.RemoteApiManager
import auth.AuthApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import profile.UpdateUserProfileUseCase
import user.local.UserLocalDataSource

/**
 * All six dependencies are resolved while the repository is constructed, so any one without a
 * binding fails the whole call. The coroutine scope comes from the CoroutineScope binding.
 */
class UserAuthRepositoryDefinition : Function2<Scope, ParametersHolder, UserAuthRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserAuthRepositoryImpl {
        return UserAuthRepositoryImpl(
            scope = scope.get<CoroutineScope>(),
            remoteApiManager = scope.get<RemoteApiManager>(),
            tokenStorage = scope.get<TokenStorage>(),
            userLocalDataSource = scope.get<UserLocalDataSource>(),
            userRemoteDataSource = scope.get<AuthApi>(),
            updateUserProfileUseCase = scope.get<UpdateUserProfileUseCase>(),
        )
    }

    companion object {
        val instance = UserAuthRepositoryDefinition()
    }
}
