/*
 * Implements the auth API on top of the remote manager, turning each ApiResult into a Kotlin
 * Result through toResult and then mapping any profile with toUser. The two update overloads treat
 * a missing profile in a successful answer as a failure. getCurrentUser treats it as UnsetProfile
 * instead.
 */
package auth

import api.manager.RemoteApiManager
import data.secure.toResult
import model.AuthState

class UserRemoteDataSourceImpl(
    private val remoteManager: RemoteApiManager
) : AuthApi {

    /**
     * This overload sets the profile without an avatar; the three-argument overload sends one.
     */
    override suspend fun updateCurrentUser(name: String?, email: String?): Result<AuthState.LoadedState> =
        remoteManager.getRockImage(name, email).toResult().mapCatching {
            // mapCatching catches the IllegalStateException from checkNotNull and returns it as a
            // failed Result instead of throwing it.
            checkNotNull(it) { "No profile in the answer" }.toUser()
        }

    override suspend fun updateCurrentUser(
        name: String?,
        email: String?,
        avatar: String?
    ): Result<AuthState.LoadedState> =
        remoteManager.submitRecognitionResult(name, email, avatar).toResult().mapCatching {
            checkNotNull(it) { "No profile in the answer" }.toUser()
        }

    override suspend fun getCurrentUser(): Result<AuthState> =
        remoteManager.getProfile().toResult().map {
            it?.toUser() ?: AuthState.UnsetProfile
        }

    override suspend fun deleteCurrentUser(): Result<Unit> = remoteManager.deleteAccount().toResult()
}
