/*
 * Sign-in screen states: Idle, SignInProcess, SignInWithGoogle carrying the intent the fragment
 * launches, and SignInError carrying the failure.
 */
package rock.identifier.features.account.ui

import android.content.Intent

sealed class AccountSignInState {

    data class SignInWithGoogle(
        val intent: Intent
    ) : AccountSignInState()

    data object SignInProcess : AccountSignInState()

    data class SignInError(val throwable: Throwable?) : AccountSignInState()

    data object Idle : AccountSignInState()
}
