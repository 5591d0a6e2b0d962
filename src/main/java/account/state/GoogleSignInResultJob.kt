/*
 * Turns the Intent from a Google sign-in into the account view model's sign-in state by passing it
 * to loginWithGoogle.
 */
package account.state

import android.content.Intent
import rock.identifier.features.account.ui.AccountViewModel

class GoogleSignInResultJob(
    override val viewModel: AccountViewModel,
    private val intent: Intent
) : Job<AccountViewModel> {
    override suspend operator fun invoke() {
        with(viewModel) {
            val state = signInState
            val authResult = authServiceInteractor.loginWithGoogle(intent)
            // On failure the exception is mapped by toSignInState. Otherwise the value from the
            // successful result is passed to signIn.
            state.value = authResult.exceptionOrNull()?.let(::toSignInState)
                ?: signIn(authResult.getOrThrow())
        }
    }
}
