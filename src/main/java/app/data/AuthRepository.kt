package app.data

import com.google.firebase.auth.AuthCredential
import model.AuthProvider
import model.AuthRequest

/** Firebase sign-in with a provider credential. */
interface AuthRepository {

    /** Signs in (or links the guest) with [credential]; answers with the provider's profile. */
    suspend fun handleAuthCredentials(credential: AuthCredential, provider: AuthProvider): Result<AuthRequest>

    fun signOut()
}
