package auth

import model.AuthState

/** The user's profile on the backend (/account/profile). */
interface AuthApi {

    /** Sets the name and e-mail; the avatar is kept. */
    suspend fun updateCurrentUser(name: String?, email: String?): Result<AuthState.LoadedState>

    /** Sets the name, e-mail and avatar. */
    suspend fun updateCurrentUser(name: String?, email: String?, avatar: String?): Result<AuthState.LoadedState>

    /** The profile, or UnsetProfile when the backend has none. */
    suspend fun getCurrentUser(): Result<AuthState>

    /** Deletes the account. */
    suspend fun deleteCurrentUser(): Result<Unit>
}
