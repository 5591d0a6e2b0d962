package app.auth.interactor

import android.content.Intent
import androidx.fragment.app.l_2
import app.auth.FacebookAuthManager
import app.auth.GoogleAuthManager
import app.data.AuthRepository
import authmodel.AuthProvider
import authmodel.AuthRequest
import session2.ExternalIntentHandler

class AuthServiceInteractorImpl(
    private val googleAuthManager: GoogleAuthManager,
    private val facebookAuthManager: FacebookAuthManager,
    private val firebaseAuthRepository: AuthRepository,
) : ExternalIntentHandler {
    override fun createIntent(): Intent {
        return googleAuthManager.googleSignInClient.signInIntent
    }

    /**
     * A credential failure is returned unchanged; only a successful credential reaches the
     * repository sign-in.
     */
    override suspend fun loginWithFacebook(activity: l_2): Result<AuthRequest> {
        return facebookAuthManager
            .getCredentials(activity)
            .fold(
                onSuccess = { credentials ->
                    firebaseAuthRepository.signInWithCredential(
                        credential = credentials,
                        provider = AuthProvider.FACEBOOK,
                    )
                },
                onFailure = { exception ->
                    Result.failure(exception)
                },
            )
    }

    override suspend fun logout(provider: AuthProvider) {
        when (provider) {
            AuthProvider.GOOGLE -> googleAuthManager.signOut()
            AuthProvider.FACEBOOK -> {
                // Facebook SDK sign-out; also turns off express login
                val loginManager = k7.z_2.f.a()
                l6.f_2.f.a().c(null, true)
                l6.h_2.b_2.a(null)
                l6.h0_2.d.a().a(null, true)
                // The express-login flag is written after the SDK calls. apply() saves
                // asynchronously, so the value may not be on disk when logout returns.
                val editor = loginManager.c.edit()
                editor.putBoolean("express_login_allowed", false)
                editor.apply()
            }
            else -> Unit
        }

        // This runs for every provider, including those without an SDK branch, so the repository
        // session always ends after any provider sign-out.
        firebaseAuthRepository.signOut()
    }

    override suspend fun loginWithGoogle(intent: Intent): Result<AuthRequest> {
        return googleAuthManager
            .getCredentials(intent)
            .fold(
                onSuccess = { credentials ->
                    firebaseAuthRepository.signInWithCredential(
                        credential = credentials,
                        provider = AuthProvider.GOOGLE,
                    )
                },
                onFailure = { exception ->
                    Result.failure(exception)
                },
            )
    }
}
