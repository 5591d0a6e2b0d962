/*
 * Drives the social sign-in step of onboarding as one SignInState flow that a screen observes.
 * Google sign-in has two phases: a click publishes an intent for the screen to launch, and the
 * screen's result comes back through onActivityResult. Facebook sign-in runs in a single
 * coroutine. On both paths the provider's Result becomes either an error state or an AuthRequest.
 * handleAuthResult passes that AuthRequest to the Auth repository, records analytics, updates the
 * local cache and settles on SignInSuccess or an error state.
 */
package app.onboarding

import analytics.RegistrationAnalytics
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.navigation.BaseNavigationViewModel
import app.session.Auth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import model.AuthProvider
import model.AuthRequest
import network.UserCancelledException
import session2.CacheManager
import session2.ExternalIntentHandler
import signin.state.SignInState

class OnboardingLoginViewModel(
    private val userAuthRepository: Auth,
    internal val authServiceInteractor: ExternalIntentHandler,
    private val userDataInteractor: CacheManager,
    private val trackerOnboardingAnalyticEvents: RegistrationAnalytics
) : BaseNavigationViewModel() {

    /**
     * Starts at Idle and is public, so code outside this class can also write it; state is a
     * read-only view of this same flow.
     */
    val mutableState = MutableStateFlow<SignInState>(SignInState.Idle)
    val state: StateFlow<SignInState> = mutableState.asStateFlow()

    /**
     * Asks the fragment to open the Google sign-in screen.
     */
    fun onGoogleClick() {
        mutableState.value = SignInState.SignInWithGoogle(authServiceInteractor.createIntent())
    }

    /**
     * The Google sign-in screen's result: one without data goes back to Idle; one with data is
     * handled only while a sign-in is in process, so a repeated delivery starts no second one.
     */
    fun onActivityResult(result: ActivityResult) {
        val data = result.data
        if (data == null) {
            mutableState.value = SignInState.Idle
        } else if (state.value == SignInState.SignInProcess) {
            onGoogleSignInResult(data)
        }
    }

    fun onGoogleSignInResult(intent: Intent) {
        viewModelScope.launch {
            val request = authServiceInteractor.loginWithGoogle(intent)
            val exception = request.exceptionOrNull()
            // The exception is checked first, so getOrThrow is reached only when the Result
            // succeeded and cannot throw here.
            mutableState.value =
                exception
                    ?.let { exception.errorToState() }
                    ?: handleAuthResult(request.getOrThrow())
        }
    }

    fun onSignInWithFacebookClicked(activity: Fragment) {
        viewModelScope.launch {
            // SignInProcess is published before the suspending provider call, so the state reads
            // SignInProcess for as long as the Facebook login runs.
            mutableState.value = SignInState.SignInProcess
            val result = authServiceInteractor.loginWithFacebook(activity)
            val exception = result.exceptionOrNull()
            mutableState.value =
                exception
                    ?.let { exception.errorToState() }
                    ?: handleAuthResult(result.getOrThrow())
        }
    }

    /**
     * Turns an AuthRequest into the final SignInState. On success, the returned state's
     * isOtherUser flag decides whether local user data is wiped before the cache is enabled. On
     * failure, the provider named in the request is logged out before the error is mapped.
     */
    private suspend fun handleAuthResult(authRequest: AuthRequest): SignInState {
        return userAuthRepository.authenticate(authRequest)
            .fold(
                onSuccess = { state ->
                    trackerOnboardingAnalyticEvents.trackStartRegistrationSuccessful(
                        when (authRequest.provider) {
                            AuthProvider.GOOGLE -> RegistrationAnalytics.RegistrationType.GOOGLE
                            AuthProvider.FACEBOOK -> RegistrationAnalytics.RegistrationType.FACEBOOK
                            // Only Google and Facebook requests are expected after a successful
                            // authenticate; UNKNOWN throws IllegalStateException via error().
                            AuthProvider.UNKNOWN -> error("Wrong auth provider for analytic")
                        }
                    )
                    if (state.isOtherUser) {
                        // Clearing comes before setEnabled(true), so the wipe finishes before the
                        // cache is switched on.
                        userDataInteractor.clearLocalUserData()
                    }
                    userDataInteractor.setEnabled(true)
                    SignInState.SignInSuccess
                },
                onFailure = {
                    authServiceInteractor.logout(authRequest.provider)
                    it.errorToState()
                }
            )
    }

    /**
     * A UserCancelledException returns to Idle, so cancelling is never reported as SignInError.
     */
    private fun Throwable.errorToState() = when (this) {
        is UserCancelledException -> SignInState.Idle
        else -> SignInState.SignInError(this)
    }

}
