package app.account.repository

import kotlinx.coroutines.flow.StateFlow
import model.AuthState

/** The signed-in user's profile, as kept on the device and on the backend. */
interface UserProfileRepository {

    /** The profile kept on the device; UnsetProfile for a guest. */
    val userProfile: StateFlow<AuthState>

    /** Takes the backend's profile into the local copy of a signed-in user. */
    suspend fun syncUserProfile(): Result<Unit>

    /** Sends a changed profile to the backend and keeps it on the device. */
    suspend fun updateUserProfile(profile: AuthState.LoadedState): Result<Unit>
}
