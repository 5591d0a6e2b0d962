package app.data

import api.manager.RemoteApiManager
import auth.AuthApi
import app.crypto.TokenStorage
import di.h_2
import j5.c_2
import j5.d_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import user.local.UserLocalDataSource
import app.logging.Logger
import model.AuthProvider
import model.AuthRequest
import app.session.Auth
import state.AuthState
import usecase.UpdateUserProfileUseCase

class UserAuthRepositoryImpl(
    private val scope: CoroutineScope,
    private val remoteApiManager: RemoteApiManager,
    private val tokenStorage: TokenStorage,
    private val userLocalDataSource: UserLocalDataSource,
    private val userRemoteDataSource: AuthApi,
    private val updateUserProfileUseCase: UpdateUserProfileUseCase
) : Auth {

    override val userIdFlow: Flow<Int?>
        get() = UserIdFlow(h_2.g(tokenStorage.observeToken()), this)

    // Get user id from JWT token payload
    override suspend fun getUserId(): Int? {
        return parseUserId(tokenStorage.readToken()?.token)
    }

    fun parseUserId(jwt: String?): Int? {
        if (jwt != null) {
            try {
                // Returns null when the token can't be decoded or has no "userId" claim.
                return d_2(jwt).c.b["userId"]?.a()
            } catch (decodeException: c_2) {
                Logger.error(decodeException)
            }
        }
        return null
    }


    override suspend fun authenticate(request: AuthRequest): Result<Auth.AuthSuccessResult> =
        withContext(Dispatchers.IO) {
            // Read before the session reset so the id after authentication can be compared with
            // it.
            val prevUserId = getUserId()
            remoteApiManager.resetSession()
            val localState = userLocalDataSource.getAuthState()
            val remoteState = userRemoteDataSource.fetchUser().getOrNull()
            // Profiles are merged only when the local profile is unset and the remote fetch
            // returned a loaded state. Any other pair, including a failed fetch, returns failure
            // below and saves nothing.
            val mergedState = if (localState is AuthState.UnsetProfile && remoteState is AuthState.LoadedState) {
                val remoteAvatar = remoteState.avatar
                // The request's photo is used only when the remote profile has no name, email or
                // avatar.
                val avatar = if (remoteState.name == null && remoteState.email == null && remoteAvatar == null) {
                    // Ask the provider for a 256px version of the profile photo
                    request.avatar?.let { remoteProfilePhoto ->
                        when (request.provider) {
                            AuthProvider.GOOGLE -> {
                                // Replaces everything after the last "=" with "s256", e.g.
                                // "...photo=s96-c" becomes "...photo=s256". With no "=", or one
                                // only at index 0, the URL is kept as is.
                                val lastIndexOf = remoteProfilePhoto.lastIndexOf("=")
                                if (lastIndexOf > 0) {
                                    remoteProfilePhoto.substring(0, lastIndexOf) + "=s256"
                                } else {
                                    remoteProfilePhoto
                                }
                            }
                            AuthProvider.FACEBOOK -> "$remoteProfilePhoto?width=256&height=256"
                            AuthProvider.UNKNOWN -> remoteProfilePhoto
                        }
                    }
                } else {
                    remoteAvatar
                }
                AuthState.LoadedState(
                    name = remoteState.name ?: request.name,
                    email = remoteState.email ?: request.email,
                    provider = request.provider,
                    avatar = avatar
                )
            } else {
                // Exits the whole block with a failure, so the save and profile update below never
                // run.
                Exception("Unknown auth exception").also {
                    Logger.error(it)
                }.let {
                    return@withContext Result.failure(it)
                }
            }
            userLocalDataSource.saveLoadedState(mergedState)
            updateUserProfileUseCase.execute(mergedState)
            val userId = getUserId()
            // True when the token's user id changed, e.g. 5 then 7, or null then 7.
            Result.success(Auth.AuthSuccessResult(prevUserId != userId))
        }


    override fun observeAuthState(forceRefresh: Boolean) = scope.async(Dispatchers.IO) {
        authenticate(userLocalDataSource.getAuthState().toAuthRequest())
    }


    override suspend fun logoutUserAccount() = withContext(Dispatchers.IO) {
        val profile = userLocalDataSource.getAuthState()
        // Read before clearing local data, which removes the stored provider. Falls back to
        // UNKNOWN when no profile is loaded.
        val provider = (profile as? AuthState.LoadedState)?.provider ?: AuthProvider.UNKNOWN
        remoteApiManager.resetSession()
        userLocalDataSource.clearUserData()
        provider
    }

    override suspend fun getUserAuthProvider(): AuthProvider? {
        return withContext(Dispatchers.IO) {
            when (val profile = userLocalDataSource.getAuthState()) {
                is AuthState.LoadedState -> profile.provider
                else -> null
            }
        }
    }

    override suspend fun deleteUserAccount() = withContext(Dispatchers.IO) {
        // Local data is cleared only if the remote call succeeds.
        userRemoteDataSource.logout().onSuccess { logoutUserAccount() }
    }
}
