/*
 * Converts a profile response into a loaded auth state, with the provider always set to UNKNOWN.
 */
package auth

import app.model.response.ProfileResponse
import model.AuthProvider
import model.AuthState

internal fun ProfileResponse.toUser(): AuthState.LoadedState = AuthState.LoadedState(
    name = name,
    email = profile?.email,
    provider = AuthProvider.UNKNOWN,
    avatar = avatar,
)
