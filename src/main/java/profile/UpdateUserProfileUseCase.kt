package profile

import model.AuthState

/** Sends a changed profile to the backend and keeps it on the device. */
interface UpdateUserProfileUseCase {

    suspend operator fun invoke(profile: AuthState.LoadedState): Result<Unit>
}
