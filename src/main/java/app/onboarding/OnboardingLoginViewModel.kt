package app.onboarding

import analytics.OnboardingAnalyticEvents
import android.content.Intent
import androidx.fragment.app.l_2
import androidx.lifecycle.viewModelScope
import app.navigation.BaseNavigationViewModel
import app.session.Auth
import auth.AuthProvider
import auth.AuthRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import network.UserCancelledException
import session2.CacheManager
import session2.ExternalIntentHandler
import signin.state.SignInState

class OnboardingLoginViewModel(
    private val userAuthRepository: Auth,
    private val authServiceInteractor: ExternalIntentHandler,
    private val userDataInteractor: CacheManager,
    private val trackerOnboardingAnalyticEvents: OnboardingAnalyticEvents
) : BaseNavigationViewModel() {

    private val mutableState = MutableStateFlow<SignInState>(SignInState.ContinueState)
    val state: StateFlow<SignInState> = mutableState.asStateFlow()

    fun onGoogleSignInResult(intent: Intent) {
        viewModelScope.launch {
            val request = authServiceInteractor.handleIntent(intent)
            val exception = request.exceptionOrNull()
            // getOrThrow runs only when exceptionOrNull is null, so it never throws here; a failed
            // intent maps straight to a state.
            mutableState.value =
                exception
                    ?.let { exception.errorToState() }
                    ?: handleAuthResult(request.getOrThrow())
        }
    }

    fun onSignInWithFacebookClicked(activity: l_2) {
        viewModelScope.launch {
            // SignInProcess is set before loading the result; the Google path sets no progress
            // state.
            mutableState.value = SignInState.SignInProcess
            val result = authServiceInteractor.loadFragmentResult(activity)
            val exception = result.exceptionOrNull()
            mutableState.value =
                exception
                    ?.let { exception.errorToState() }
                    ?: handleAuthResult(result.getOrThrow())
        }
    }

    private suspend fun handleAuthResult(authRequest: AuthRequest): SignInState {
        return userAuthRepository.authenticate(authRequest)
            .fold(
                onSuccess = { state ->
                    trackerOnboardingAnalyticEvents.trackLogin(
                        when (authRequest.provider) {
                            AuthProvider.GOOGLE -> OnboardingAnalyticEvents.Provider.GOOGLE
                            AuthProvider.FACEBOOK -> OnboardingAnalyticEvents.Provider.FACEBOOK
                            // Only Google and Facebook requests are expected after a successful
                            // authenticate; GUEST throws IllegalStateException via error().
                            AuthProvider.GUEST -> error("Wrong auth provider for analytic")
                        }
                    )
                    if (state.isOtherUser) {
                        // Cached data is refreshed only when a different user signed in, before
                        // caching is enabled.
                        userDataInteractor.refresh()
                    }
                    userDataInteractor.setEnabled(true)
                    SignInState.SignInSuccess
                },
                onFailure = {
                    authServiceInteractor.saveItem(authRequest.provider)
                    it.errorToState()
                }
            )
    }

    /**
     * A UserCancelledException returns to ContinueState, so cancelling is never reported as
     * SignInError.
     */
    private fun Throwable.errorToState() = when (this) {
        is UserCancelledException -> SignInState.ContinueState
        else -> SignInState.SignInError(this)
    }

}
