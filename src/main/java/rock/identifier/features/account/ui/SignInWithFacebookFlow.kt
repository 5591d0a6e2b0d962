/*
 * Sets SignInProcess and runs Facebook login; it passes a successful request to signIn or maps the
 * failure, then publishes the resulting state.
 */
package rock.identifier.features.account.ui

import androidx.fragment.app.Fragment
import rock.identifier.features.account.ui.AccountSignInState.SignInProcess

suspend fun AccountViewModel.SignInWithFacebookFlow(fragment: Fragment) {
    signInState.value = SignInProcess
    val state = authServiceInteractor
        .loginWithFacebook(fragment)
        .fold(
            onSuccess = { signIn(it) },
            onFailure = { toSignInState(it) }
        )
    signInState.value = state
}
