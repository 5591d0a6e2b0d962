package session2

import android.content.Intent
import androidx.fragment.app.Fragment
import model.AuthProvider
import model.AuthRequest

/** Sign-in with Google and Facebook and sign-out from them. */
interface ExternalIntentHandler {

    /** The Google sign-in screen. */
    fun createIntent(): Intent

    /** Signs in with the result of the Google sign-in screen. */
    suspend fun loginWithGoogle(intent: Intent): Result<AuthRequest>

    suspend fun loginWithFacebook(fragment: Fragment): Result<AuthRequest>

    suspend fun logout(provider: AuthProvider)
}
