/*
 * Bridges Google and Facebook sign-in to the app's auth repository. Each login first asks its
 * provider manager for credentials. A successful result goes to handleAuthCredentials, tagged with
 * that provider, and a failure is passed through as a failed Result. Google login takes two steps:
 * the caller launches the intent from createIntent, then passes the intent it gets back to
 * loginWithGoogle. Logout signs out of the provider first and then out of the repository.
 */
package app.auth.interactor

import android.content.Intent
import androidx.fragment.app.Fragment
import app.auth.FacebookAuthManager
import app.auth.GoogleAuthManager
import app.data.AuthRepository
import com.facebook.login.LoginManager
import model.AuthProvider
import model.AuthRequest
import session2.ExternalIntentHandler

class AuthServiceInteractorImpl(
    private val googleAuthManager: GoogleAuthManager,
    private val facebookAuthManager: FacebookAuthManager,
    private val firebaseAuthRepository: AuthRepository,
) : ExternalIntentHandler {
    /**
     * The intent comes from the Google client, and its result must be handed to loginWithGoogle.
     */
    override fun createIntent(): Intent {
        return googleAuthManager.client.signInIntent
    }

    override suspend fun loginWithFacebook(fragment: Fragment): Result<AuthRequest> {
        return facebookAuthManager
            .getCredentials(fragment)
            .fold(
                onSuccess = { credentials ->
                    firebaseAuthRepository.handleAuthCredentials(
                        credential = credentials,
                        provider = AuthProvider.FACEBOOK,
                    )
                },
                onFailure = { exception ->
                    Result.failure(exception)
                },
            )
    }

    /**
     * Providers other than GOOGLE and FACEBOOK skip the provider step but still reach the
     * repository sign-out below, which runs for every provider.
     */
    override suspend fun logout(provider: AuthProvider) {
        when (provider) {
            AuthProvider.GOOGLE -> googleAuthManager.signOut()
            AuthProvider.FACEBOOK -> {
                // Facebook SDK sign-out; also turns off express login
                LoginManager.getInstance().logOut()
            }
            else -> Unit
        }

        firebaseAuthRepository.signOut()
    }

    override suspend fun loginWithGoogle(intent: Intent): Result<AuthRequest> {
        return googleAuthManager
            .getCredentials(intent)
            .fold(
                onSuccess = { credentials ->
                    firebaseAuthRepository.handleAuthCredentials(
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
