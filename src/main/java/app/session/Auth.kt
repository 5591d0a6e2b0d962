package app.session

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import model.AuthProvider
import model.AuthRequest

/** The user's session with the backend: sign-in, the user id from the API token, sign-out. */
interface Auth {

    /** The user id of each new API token (null once the token is cleared). */
    val userIdFlow: Flow<Int?>

    /** The user id in the stored API token, or null. */
    suspend fun getUserId(): Int?

    /** Starts a new backend session for [request] and stores the merged profile. */
    suspend fun authenticate(request: AuthRequest): Result<AuthSuccessResult>

    /** Updates the API token in the background; [forceRefresh] fetches a new one even while the stored one is valid. */
    fun observeAuthState(forceRefresh: Boolean): Deferred<Unit>

    /** Ends the session and removes the local profile; returns the provider it was signed in with. */
    suspend fun logoutUserAccount(): AuthProvider

    /** The provider of the stored profile, or null when no profile is stored. */
    suspend fun getUserAuthProvider(): AuthProvider?

    /** Deletes the account on the backend, then logs out locally. */
    suspend fun deleteUserAccount(): Result<Unit>

    /** [isOtherUser]: the backend user id changed with this sign-in. */
    data class AuthSuccessResult(val isOtherUser: Boolean)
}
