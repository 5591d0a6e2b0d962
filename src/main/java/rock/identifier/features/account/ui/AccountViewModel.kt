/*
 * Drives the account screen: it exposes the sign-in state and the current user, and it starts the
 * Google, Facebook and logout flows. Facebook login feeds signIn, which calls authenticate,
 * reports registration analytics, clears local user data when the account changed, and maps
 * failures to Idle or SignInError. A Google result goes to GoogleSignInResultJob.
 */
package rock.identifier.features.account.ui

import account.state.CurrentUserUi
import account.state.GoogleSignInResultJob
import account.state.LogoutSubmittedJob
import account.state.LogoutWarningDialogUi
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import state.toAvatarModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.UserProfileRepository
import app.dialog2.UiText
import app.navigation.BaseNavigationViewModel
import app.session.Auth
import app.session.Billing
import analytics4.RegistrationAnalytics
import analytics4.RegistrationAnalytics.RegistrationType
import model.AuthState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import network.UserCancelledException
import model.AuthProvider
import model.AuthRequest
import session2.CacheManager
import session2.ExternalIntentHandler
import text.textOf
import rock.identifier.features.account.ui.AccountSignInState.Idle
import rock.identifier.features.account.ui.AccountSignInState.SignInError
import rock.identifier.stone.gem.crystal.mineral.R

class AccountViewModel(
    savedState: SavedStateHandle,
    val userProfileRepository: UserProfileRepository,
    val userAuthRepository: Auth,
    val premiumStateRepository: Billing,
    val authServiceInteractor: ExternalIntentHandler,
    val userDataInteractor: CacheManager,
    val trackerAccountAnalyticEvents: RegistrationAnalytics
) : BaseNavigationViewModel() {

    /**
     * Public and mutable so that extension functions such as SignInWithFacebookFlow can write it;
     * observers read signInStateFlow, its read-only view.
     */
    val signInState = MutableStateFlow<AccountSignInState>(Idle)

    val signInStateFlow: StateFlow<AccountSignInState> = signInState.asStateFlow()

    init {
        // The flag lives in SavedStateHandle, so the screen view is reported once even when the
        // view model is recreated from saved state; a missing key reads as null and counts as not
        // yet reported.
        if (savedState.get<Any>("ViewAccountScreen") != true) {
            savedState["ViewAccountScreen"] = true
            trackerAccountAnalyticEvents.reportViewAccountScreen()
        }
    }

    /**
     * Returns the state to publish instead of setting signInState itself, so callers such as
     * SignInWithFacebookFlow store it.
     */
    suspend fun signIn(
        request: AuthRequest
    ): AccountSignInState =
        userAuthRepository
            .authenticate(request)
            .fold(
                onSuccess = {
                    val (isOtherUser) = it
                    val analyticType = when (request.provider) {
                        AuthProvider.GOOGLE -> RegistrationType.Google
                        AuthProvider.FACEBOOK -> RegistrationType.Facebook
                        // Only Google and Facebook sign in here. The error is thrown inside
                        // onSuccess, so it escapes fold instead of becoming SignInError.
                        AuthProvider.UNKNOWN -> error("Wrong auth provider for analytic")
                    }
                    trackerAccountAnalyticEvents.reportRegistrationSuccess(analyticType)
                    if (isOtherUser) {
                        // When the result's first component, isOtherUser, is true, local user data
                        // is cleared before setEnabled(true) runs.
                        userDataInteractor.clearLocalUserData()
                    }
                    userDataInteractor.setEnabled(true)
                    Idle
                },
                onFailure = {
                    authServiceInteractor.logout(request.provider)
                    toSignInState(it)
                }
            )

    /**
     * A user-cancelled sign-in goes back to Idle and is not reported as an error; any other
     * throwable becomes SignInError carrying it.
     */
    fun toSignInState(e: Throwable): AccountSignInState = when (e) {
        is UserCancelledException -> Idle
        else -> SignInError(e)
    }


    /**
     * Recomputes whenever the profile or the billing state emits; stays null until both have
     * emitted, and whenever the profile is UnsetProfile.
     */
    val currentUser = combine(
        userProfileRepository.userProfile,
        premiumStateRepository.state
    ) { state, subState ->
        when (state) {
            is AuthState.LoadedState -> CurrentUserUi(
                name = state.name.textOf(),
                avatar = state.toAvatarModel(),
                provider = when (state.provider) {
                    AuthProvider.GOOGLE -> UiText.TextRes(R.string.user_signer_in_via_google)
                    AuthProvider.FACEBOOK -> UiText.TextRes(R.string.user_signer_in_via_facebook)
                    // An unknown provider yields UiText.Empty rather than a provider text.
                    AuthProvider.UNKNOWN -> UiText.Empty
                },
                premium = subState
            )
            AuthState.UnsetProfile -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Opens the Google sign-in screen (the fragment launches the intent). */
    fun signInWithGoogle() {
        signInState.value = AccountSignInState.SignInWithGoogle(authServiceInteractor.createIntent())
    }

    /** The Google sign-in screen's result; one without data (closed) goes back to Idle. */
    fun onSignInResult(result: ActivityResult) {
        val data = result.data
        if (data == null) {
            signInState.value = Idle
        } else {
            // Launched in viewModelScope, so the job is cancelled if the view model is cleared
            // before it finishes.
            viewModelScope.launch { GoogleSignInResultJob(this@AccountViewModel, data)() }
        }
    }

    fun signInWithFacebook(fragment: Fragment) {
        // The flow is tied to viewModelScope, not to the fragment's lifecycle.
        viewModelScope.launch { SignInWithFacebookFlow(fragment) }
    }

    fun editProfile() {
        navigate(R.id.action_accountFragment_to_editProfileFragment)
    }

    /** Asks the user to confirm; OK comes back under LogoutResultKey. */
    fun requestLogout() {
        showMessage(LogoutWarningDialogUi.LOGOUT_WARNING)
    }

    suspend fun logoutSubmitted() {
        // The confirmed logout work is done by a LogoutSubmittedJob built for each call.
        LogoutSubmittedJob(this)()
    }
}
