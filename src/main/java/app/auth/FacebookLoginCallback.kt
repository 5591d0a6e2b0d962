/*
 * Bridges the Facebook SDK's three login callbacks to one suspended coroutine. Each outcome logs
 * under the same tag before it resumes the continuation.
 */
package app.auth

import app.logging.Logger
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import network.UserCancelledException

/**
 * Resumes the continuation once per login outcome: cancel and error as exceptions, success with
 * the access token as a Facebook credential.
 */
class FacebookLoginCallback(
    private val continuation: CancellableContinuation<AuthCredential>
) : FacebookCallback<LoginResult> {

    /**
     * A CancellableContinuation can be resumed only once, so a second callback for the same login
     * would throw IllegalStateException.
     */
    override fun onCancel() {
        Logger.broadcaster.setTag("FacebookAuthManager")
        Logger.broadcaster.debug("FacebookCallback.onCancel")
        // A user cancel surfaces as UserCancelledException, which lets callers tell it apart from
        // the SDK's FacebookException.
        continuation.resumeWithException(UserCancelledException())
    }

    override fun onError(error: FacebookException) {
        Logger.broadcaster.setTag("FacebookAuthManager")
        Logger.broadcaster.debug("FacebookCallback.onError: $error")
        continuation.resumeWithException(error)
    }

    override fun onSuccess(result: LoginResult) {
        Logger.broadcaster.setTag("FacebookAuthManager")
        Logger.broadcaster.debug("FacebookCallback.onSuccess:")
        // Only the access token string is passed on, so other LoginResult data such as granted
        // permissions is dropped.
        continuation.resume(FacebookAuthProvider.getCredential(result.accessToken.token))
    }
}
