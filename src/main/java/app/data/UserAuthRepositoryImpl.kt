/*
 * Implements the Auth contract by combining a stored JWT, a local user store, a remote user API
 * and a profile update use case. User ids are read from the token's payload claims on each request
 * rather than cached. Authentication merges the local and remote profile into one LoadedState,
 * stores it, and reports whether the user id changed. Blocking work runs on Dispatchers.IO.
 */
package app.data

import android.util.Base64
import api.manager.RemoteApiManager
import auth.AuthApi
import app.crypto.TokenStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import user.local.UserLocalDataSource
import app.logging.Logger
import model.AuthProvider
import model.AuthRequest
import model.AuthState
import model.toAuthRequest
import app.session.Auth
import profile.UpdateUserProfileUseCase

class UserAuthRepositoryImpl(
    private val scope: CoroutineScope,
    internal val remoteApiManager: RemoteApiManager,
    private val tokenStorage: TokenStorage,
    private val userLocalDataSource: UserLocalDataSource,
    private val userRemoteDataSource: AuthApi,
    private val updateUserProfileUseCase: UpdateUserProfileUseCase
) : Auth {

    /**
     * A new UserIdFlow is built on each access; distinctUntilChanged compares raw token strings,
     * so two different tokens with the same userId still emit that id twice.
     */
    override val userIdFlow: Flow<Int?>
        get() = UserIdFlow(tokenStorage.tokenFlow.distinctUntilChanged(), this)

    // Get user id from JWT token payload
    override suspend fun getUserId(): Int? {
        return parseUserId(tokenStorage.getToken()?.token)
    }

    fun parseUserId(jwt: String?): Int? {
        if (jwt != null) {
            try {
                // A claim that org.json does not parse as Int, such as the string "42" or a number
                // beyond Int range, yields null here.
                return decodeJwtPayload(jwt).opt("userId") as? Int
            } catch (decodeException: IllegalArgumentException) {
                Logger.broadcaster.error(decodeException)
            } catch (decodeException: JSONException) {
                Logger.broadcaster.error(decodeException)
            }
        }
        return null
    }

    /** The claims of a JWT (header.payload.signature, base64url parts). */
    private fun decodeJwtPayload(jwt: String): JSONObject {
        val parts = jwt.split('.')
        // For example, "a.b.c" passes, while "a.b" fails with size 2.
        require(parts.size == 3) { "The token was expected to have 3 parts, but got ${parts.size}." }
        val payload = Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        return JSONObject(String(payload, Charsets.UTF_8))
    }

    override suspend fun authenticate(request: AuthRequest): Result<Auth.AuthSuccessResult> =
        withContext(Dispatchers.IO) {
            // Read before refreshToken so the result can tell whether the signed-in user changed.
            val prevUserId = getUserId()
            remoteApiManager.refreshToken()
            val localState = userLocalDataSource.getActiveUser()
            val remoteState = userRemoteDataSource.getCurrentUser().getOrNull()
            // Only an unset local profile paired with a loaded remote profile can be merged; any
            // other pairing returns the failure below.
            val mergedState = if (localState is AuthState.UnsetProfile && remoteState is AuthState.LoadedState) {
                val remoteAvatar = remoteState.avatar
                // The request's photo is used only when the remote profile has no name, email or
                // avatar at all.
                val avatar = if (remoteState.name == null && remoteState.email == null && remoteAvatar == null) {
                    // Ask the provider for a 256px version of the profile photo
                    request.avatar?.let { remoteProfilePhoto ->
                        when (request.provider) {
                            AuthProvider.GOOGLE -> {
                                val lastIndexOf = remoteProfilePhoto.lastIndexOf("=")
                                // Replaces the size suffix after the last "=", so "photo=s96-c"
                                // becomes "photo=s256"; with no "=" or one at index 0 the URL is
                                // kept as is.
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
                Exception("Unknown auth exception").also {
                    Logger.broadcaster.error(it)
                }.let {
                    return@withContext Result.failure(it)
                }
            }
            with(userLocalDataSource) { mergedState.insertUser() }
            updateUserProfileUseCase(mergedState)
            val userId = getUserId()
            // The flag is true when the id differs, for example null before sign-in and 42 after.
            Result.success(Auth.AuthSuccessResult(prevUserId != userId))
        }


    override fun observeAuthState(forceRefresh: Boolean) = scope.async(Dispatchers.IO) {
        // Runs in the repository's own scope, so the work is not tied to the caller; the Deferred
        // holds the lambda's result.
        UpdateAuthTokenLambda(this@UserAuthRepositoryImpl, forceRefresh)(this)
    }


    override suspend fun logoutUserAccount() = withContext(Dispatchers.IO) {
        // Read before clearUsers so the provider is still known after the local users are removed;
        // anything but LoadedState gives UNKNOWN.
        val profile = userLocalDataSource.getActiveUser()
        val provider = (profile as? AuthState.LoadedState)?.provider ?: AuthProvider.UNKNOWN
        remoteApiManager.refreshToken()
        userLocalDataSource.clearUsers()
        provider
    }

    override suspend fun getUserAuthProvider(): AuthProvider? {
        return withContext(Dispatchers.IO) {
            when (val profile = userLocalDataSource.getActiveUser()) {
                is AuthState.LoadedState -> profile.provider
                else -> null
            }
        }
    }

    override suspend fun deleteUserAccount() = withContext(Dispatchers.IO) {
        // Local logout happens only after a successful remote delete; the delete's Result is
        // returned either way.
        userRemoteDataSource.deleteCurrentUser().onSuccess { logoutUserAccount() }
    }
}
