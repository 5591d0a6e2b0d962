package model

/** What a sign-in tells the app about the user: the provider and the profile it gave. */
data class AuthRequest(
    val provider: AuthProvider,
    val name: String?,
    val email: String?,
    val avatar: String?,
)
