/*
 * Turns the Intent returned by Google sign-in into a Firebase AuthCredential, and signs out
 * through a Google sign-in client set up to request an ID token and email. getCredentials awaits
 * the account task and maps ApiException status codes to AuthError, UserCancelledException or the
 * original exception, each as a failed Result. signOut hands the client's task to awaitResult and
 * keeps only success or failure.
 */
package app.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import app.logging.Logger
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.tasks.await
import network.AuthError
import network.UserCancelledException

class GoogleAuthManager(val context: Context) {
    /**
     * Requesting the ID token here is what lets account.idToken be read when building the
     * credential below.
     */
    val client: GoogleSignInClient = GoogleSignIn.getClient(
        context,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
    )

    /**
     * Sign-in errors are never thrown; every outcome but the caller's cancellation comes back
     * wrapped in a Result.
     */
    suspend fun getCredentials(intent: Intent): Result<AuthCredential> = coroutineScope {
        Logger.broadcaster.setTag("GoogleAuthManager")
        Logger.broadcaster.debug("getCredentials: intent=$intent")
        try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
            val account = task.await()
            // The second argument is the access token, left null so the credential rests on the ID
            // token alone.
            Result.success(GoogleAuthProvider.getCredential(account.idToken, null))
        } catch (apiException: ApiException) {
            Logger.broadcaster.setTag("GoogleAuthManager")
            Logger.broadcaster.debug("apiException.status=${apiException.status}")
            // Network failures and user cancellation get their own error types
            when (apiException.statusCode) {
                CommonStatusCodes.NETWORK_ERROR -> Result.failure(AuthError(apiException))
                // The general CANCELED code and the sign-in-specific SIGN_IN_CANCELLED both map to
                // the same exception, so callers see one cancellation type.
                CommonStatusCodes.CANCELED, GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> Result.failure(
                    UserCancelledException()
                )
                else -> Result.failure(apiException)
            }
        } catch (error: Throwable) {
            // If the coroutine was cancelled, ensureActive throws CancellationException, so
            // cancellation propagates instead of being wrapped; any other error becomes a failure.
            ensureActive()
            Result.failure(error)
        }
    }

    suspend fun signOut(): Result<Unit> {
        val task = client.signOut()
        val result = awaitResult(task)
        // Replaces the success value with Unit and passes any failure through unchanged.
        return result.map { Unit }
    }
}
