/*
 * Exposes the active user's profile as a state flow backed by local storage and keeps it in line
 * with the remote account. syncUserProfile writes the remote profile locally when the name or
 * email changed, and collectors of userProfile then see the change through the local flow.
 * updateUserProfile calls the update use case only when the given profile differs from the flow's
 * current value.
 */
package app.account.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import user.local.UserLocalDataSource
import auth.AuthApi
import model.AuthState
import profile.UpdateUserProfileUseCase

class UserProfileRepositoryImpl(
    scope: CoroutineScope,
    val localDataSource: UserLocalDataSource,
    val remoteDataSource: AuthApi,
    val updateUseCase: UpdateUserProfileUseCase,
) : UserProfileRepository {

    /**
     * Collection runs on the IO dispatcher and stops 5 seconds after the last collector leaves.
     * Until the first local value arrives, the flow reads UnsetProfile.
     */
    override val userProfile: StateFlow<AuthState> = localDataSource.activeUserFlow()
        .flowOn(Dispatchers.IO)
        .stateIn(scope, SharingStarted.WhileSubscribed(5000L), AuthState.UnsetProfile)

    override suspend fun syncUserProfile(): Result<Unit> {
        return localDataSource.getActiveUser().let { userProfile ->
            if (userProfile is AuthState.LoadedState) {
                // A failed remote call is returned as is. A remote result that is not a loaded
                // profile yields success without writing anything.
                remoteDataSource.getCurrentUser().map { userProfile2 ->
                    if (userProfile2 is AuthState.LoadedState) {
                        val matchNameFlag = userProfile.name == userProfile2.name
                        // The local copy is rewritten only when name or email differ; other field
                        // differences are ignored.
                        val updateUserProfile = !matchNameFlag
                                || userProfile.email != userProfile2.email
                        if (updateUserProfile) {
                            // Remote profile data, with the locally kept fields preserved (the
                            // backend does not send the sign-in provider)
                            val loadedState = userProfile2.copy(
                                id = userProfile.id,
                                provider = userProfile.provider,
                            )
                            with(localDataSource) { loadedState.insertUser() }
                        }
                    }
                }
            } else {
                Result.success(Unit)
            }
        }
    }

    override suspend fun updateUserProfile(profile: AuthState.LoadedState): Result<Unit> {
        // The flow holds UnsetProfile until it is first collected, so before then the comparison
        // fails and the use case runs.
        return if (profile == userProfile.value) {
            Result.success(Unit)
        } else {
            updateUseCase(profile)
        }
    }
}
