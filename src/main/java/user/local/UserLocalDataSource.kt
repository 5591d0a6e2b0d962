package user.local

import kotlinx.coroutines.flow.Flow
import model.AuthState

/** The signed-in user's profile kept on the device. */
interface UserLocalDataSource {

    fun activeUserFlow(): Flow<AuthState>

    /** Stores the profile, replacing the one stored. */
    suspend fun AuthState.LoadedState.insertUser()

    /** Updates the stored profile. */
    suspend fun AuthState.LoadedState.updateUser()

    /** The stored profile, or UnsetProfile. */
    suspend fun getActiveUser(): AuthState

    suspend fun clearUsers()
}
