package auth

import app.model.response.ProfileResponse
import provider.AuthProvider
import state.AuthState

/**
 * Provider is always UNKNOWN here, and email is null when profile is null.
 */
internal fun ProfileResponse.toUser(): AuthState.LoadedState = AuthState.LoadedState(
    username = name,
    email = profile?.email,
    provider = AuthProvider.UNKNOWN,
    profilePicture = avatar,
)
