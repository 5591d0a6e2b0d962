package app.auth.listener

/** Source of the sign-in ID token that POST /account/login exchanges for the API token. */
interface AuthStateListener {

    /** The current user's ID token (an anonymous user is signed in first if there is none). */
    suspend fun fetchIdToken(forceRefresh: Boolean): Result<String>

    /** Signs the current user out (anonymous users are kept). */
    fun signOut()
}
