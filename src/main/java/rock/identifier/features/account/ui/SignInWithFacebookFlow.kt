package rock.identifier.features.account.ui

import androidx.fragment.app.FragmentActivity
import rock.identifier.features.account.ui.AccountSignInState.SignInProcess

suspend fun AccountViewModel.SignInWithFacebookFlow(activity: FragmentActivity) {
    // SignInProcess is shown while the external result and authentication are awaited.
    signInState.value = SignInProcess
    val state = authServiceInteractor
        .loadFragmentResult(activity)
        .fold(
            onSuccess = { signIn(it) },
            onFailure = { toSignInState(it) }
        )
    signInState.value = state
}
