package app.account.repository

import ai.k0_2
import di.a1_2
import di.h_2
import di.m1_2
import user.local.UserLocalDataSource
import auth.AuthApi
import jo.AuthState
import mo.UpdateUserProfileUseCase

class UserProfileRepositoryImpl(
    scope: k0_2,
    val localDataSource: UserLocalDataSource,
    val remoteDataSource: AuthApi,
    val updateUseCase: UpdateUserProfileUseCase,
) : UserProfileRepository {

    override val userProfile: a1_2 = h_2.n(
        h_2.m(localDataSource.userProfileFlow, ai.a1_2.b),
        scope,
        m1_2(5000L, Long.MAX_VALUE), AuthState.UnsetProfile
    )

    override suspend fun syncUserProfile(): Result<Unit> {
        // Only a loaded local profile is synced; any other state succeeds without a network call.
        return localDataSource.getUserProfileOnce().let { userProfile ->
            if (userProfile is AuthState.LoadedState) {
                // A failed fetch is returned as is; a remote state that is not loaded changes
                // nothing locally.
                remoteDataSource.fetchUser().map { userProfile2 ->
                    if (userProfile2 is AuthState.LoadedState) {
                        val matchNameFlag = userProfile.firstName == userProfile2.firstName
                                && userProfile.lastName == userProfile2.lastName
                        // The local copy is rewritten only when first name, last name or email
                        // differ; other field differences are ignored.
                        val updateUserProfile = !matchNameFlag
                                || userProfile.email != userProfile2.email
                        if (updateUserProfile) {
                            // Remote profile data, with the locally kept fields preserved
                            val loadedState = userProfile2.copy(
                                id = userProfile.id,
                                createdAt = userProfile.createdAt,
                            )
                            localDataSource.saveUserProfile(loadedState)
                        }
                    }
                }
            } else {
                Result.success(Unit)
            }
        }
    }

    override suspend fun updateUserProfile(profile: AuthState.LoadedState): Result<Unit> {
        // A profile equal to the value held by userProfile is not sent, and the call succeeds.
        return if (profile == userProfile.b.value) {
            Result.success(Unit)
        } else {
            updateUseCase(profile)
        }
    }
}
