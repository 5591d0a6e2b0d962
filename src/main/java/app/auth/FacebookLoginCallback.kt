package app.auth

import app.logging.Logger
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import network.UserCancelledException

/**
 * Resumes the continuation once per login outcome: cancel and error as exceptions, success with
 * the access token wrapped in ha.f_2.
 */
class FacebookLoginCallback(
    private val continuation: CancellableContinuation<ha.c_2>
) : FacebookCallback<LoginResult> {

    override fun onCancel() {
        Logger.get("FacebookAuthManager")
        Logger.debug("FacebookCallback.onCancel")
        // Cancellation becomes UserCancelledException, so callers can tell it apart from a
        // FacebookException.
        continuation.resumeWithException(UserCancelledException())
    }

    override fun onError(error: FacebookException) {
        Logger.get("FacebookAuthManager")
        Logger.debug("FacebookCallback.onError: $error")
        continuation.resumeWithException(error)
    }

    override fun onSuccess(result: LoginResult) {
        Logger.get("FacebookAuthManager")
        Logger.debug("FacebookCallback.onSuccess:")
        continuation.resume(ha.f_2(result.accessToken.token))
    }
}
