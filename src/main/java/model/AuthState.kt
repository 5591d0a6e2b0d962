package model

/** The locally kept user profile: none yet, or a loaded one. */
sealed class AuthState {

    /** No profile is stored (a guest who has not signed in). */
    data object UnsetProfile : AuthState()

    /** A stored profile; [avatar] is an image URI or URL. */
    data class LoadedState(
        val id: Long = 0,
        val name: String?,
        val email: String?,
        val provider: AuthProvider,
        val avatar: String?,
    ) : AuthState()
}

/** The sign-in request that restores this profile; an unset profile signs in as a guest. */
fun AuthState.toAuthRequest(): AuthRequest = when (this) {
    is AuthState.LoadedState -> AuthRequest(provider, name, email, avatar)
    AuthState.UnsetProfile -> AuthRequest(AuthProvider.UNKNOWN, null, null, null)
}
