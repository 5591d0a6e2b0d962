package rock.identifier.features.account.ui

import account.state.CurrentUserUi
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
import user.AuthState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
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

    val signInState = MutableStateFlow<AccountSignInState>(Idle)

    val signInStateFlow: StateFlow<AccountSignInState> = signInState.asStateFlow()

    init {
        // The flag lives in the SavedStateHandle, so a recreated view model does not track the
        // screen view again.
        if (savedState.get<Any>("ViewAccountScreen") != true) {
            savedState["ViewAccountScreen"] = true
            trackerAccountAnalyticEvents.trackAccountScreenViewed()
        }
    }

    /**
     * This returns the resulting state rather than publishing it. The caller sets signInState.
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
                        AuthProvider.GOOGLE -> RegistrationType.GOOGLE
                        AuthProvider.FACEBOOK -> RegistrationType.FACEBOOK
                        // Apple is not expected here. The error is thrown inside onSuccess, so it
                        // escapes fold instead of becoming SignInError.
                        AuthProvider.APPLE -> error("Wrong auth provider for analytic")
                    }
                    trackerAccountAnalyticEvents.trackRegistration(analyticType)
                    if (isOtherUser) {
                        userDataInteractor.refresh()
                    }
                    userDataInteractor.setEnabled(true)
                    Idle
                },
                onFailure = {
                    authServiceInteractor.saveItem(request.provider)
                    toSignInState(it)
                }
            )

    /**
     * Cancellation returns to Idle, so no error is shown.
     */
    fun toSignInState(e: Throwable): AccountSignInState = when (e) {
        is UserCancelledException -> Idle
        else -> SignInError(e)
    }


    val currentUser = combine(
        userProfileRepository.getAuthState(),
        premiumStateRepository.getState()
    ) { state, subState ->
        when (state) {
            is AuthState.LoadedState -> CurrentUserUi(
                name = state.name.textOf(),
                model = state.toAvatarModel(),
                authProvider = when (state.provider) {
                    AuthProvider.GOOGLE -> UiText.TextRes(R.string.user_signer_in_via_google)
                    AuthProvider.FACEBOOK -> UiText.TextRes(R.string.user_signer_in_via_facebook)
                    AuthProvider.APPLE -> UiText.Empty
                },
                isPremium = subState
            )
            // With no profile, currentUser stays null, the same as before the first emission.
            AuthState.UnsetProfile -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

}
