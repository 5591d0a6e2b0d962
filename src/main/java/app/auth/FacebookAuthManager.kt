/*
 * Wraps the Facebook SDK login in a suspend call that returns a Firebase AuthCredential inside a
 * Result. startLogin registers a FacebookLoginCallback on a new CallbackManager and starts login
 * with public_profile and email permissions, then suspends until that callback resumes it.
 * getCredentials turns any thrown failure into Result.failure.
 */
package app.auth

import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.firebase.auth.AuthCredential
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext

class FacebookAuthManager {

    suspend fun getCredentials(
        fragment: Fragment
    ) : Result<AuthCredential> {
        return try {
            Result.success(startLogin(fragment))
        } catch (t: Throwable) {
            // If the calling coroutine was cancelled, this rethrows, so cancellation propagates
            // instead of becoming a failed Result. A user cancel still ends as Result.failure.
            coroutineContext.ensureActive()
            Result.failure(t)
        }
    }

    private companion object {

        suspend fun startLogin(fragment: Fragment): AuthCredential = suspendCancellableCoroutine { cont ->
            val callbackManager = CallbackManager.Factory.create()
            val manager = LoginManager.getInstance()
            val callback = FacebookLoginCallback(cont)

            manager.registerCallback(callbackManager, callback)
            val permissions: List<String> = listOf("public_profile", "email")
            // Validates the permissions and starts FacebookActivity; the result arrives through the callback
            LoginManager.getInstance().logInWithReadPermissions(fragment, callbackManager, permissions)
        }
    }
}
