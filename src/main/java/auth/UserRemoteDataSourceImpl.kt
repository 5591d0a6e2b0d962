package auth

import api.manager.RemoteApiManager
import data.secure.toResult
import state.AuthState

class UserRemoteDataSourceImpl(
    private val remoteManager: RemoteApiManager
) : AuthApi {

    /**
     * This overload calls login; the three-argument overload calls register.
     */
    override suspend fun updateCurrentUser(email: String?, password: String?): Result<AuthState.LoadedState> =
        remoteManager.login(email, password).toResult().map {
            it.toUser()
        }

    override suspend fun updateCurrentUser(
        name: String?,
        email: String?,
        password: String?
    ): Result<AuthState.LoadedState> =
        remoteManager.register(name, email, password).toResult().map {
            it.toUser()
        }

    /**
     * map runs toUser only on success, so failures from toResult pass through unchanged.
     */
    override suspend fun getCurrentUser(): Result<AuthState> =
        remoteManager.fetchUser().toResult().map {
            it.toUser()
        }

    override suspend fun deleteCurrentUser(): Result<Unit> = remoteManager.logout().toResult()
}
