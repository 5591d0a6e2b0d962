/*
 * Sign-in moves from idle through progress and a Google step carrying the Intent to launch. It
 * ends in success or in an error whose cause may be null.
 */
package signin.state

import android.content.Intent

sealed class SignInState {
    data object Idle : SignInState()
    data object SignInProcess : SignInState()
    data class SignInWithGoogle(val intent: Intent) : SignInState()
    data object SignInSuccess : SignInState()
    data class SignInError(val throwable: Throwable?) : SignInState()
}
