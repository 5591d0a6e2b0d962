package rock.identifier.features.account.ui.edit

import session2.CacheManager
import session2.ExternalIntentHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import model.AuthState
import app.navigation.BaseNavigationViewModel
import app.account.repository.UserProfileRepository
import app.session.Auth
import state.toAvatarModel
import java.util.regex.Pattern
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class EditProfileViewModel(
    private val userProfileRepository: UserProfileRepository,
    private val userAuthRepository: Auth,
    private val authServiceInteractor: ExternalIntentHandler,
    private val userDataInteractor: CacheManager,
) : BaseNavigationViewModel() {
    /**
     * Throws ClassCastException unless the active user is already LoadedState, so this screen
     * needs a loaded user.
     */
    private val activeUser =
        userProfileRepository.userSession().activeUser.value as AuthState.LoadedState

    private val activeUserState = MutableStateFlow(activeUser.toAvatarModel()).asStateFlow()
    private var userName by UserNameProperty(activeUser.name.orEmpty())
    var userEmail by UserEmailProperty(activeUser.email.orEmpty())
        private set

    private val validationState = MutableStateFlow(EditProfileValidationStateUi())
    private val validationStateFlow = validationState.asStateFlow()
    private val isSubmitting = MutableStateFlow(false)
    private val isSubmittingFlow = isSubmitting.asStateFlow()

    private inner class UserNameProperty(initialValue: String) :
        ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            // Only a non-blank name clears an error; a blank name keeps any existing error.
            if (newValue.isNotBlank()) {
                validationState.update { it.copy(name = FieldValidationResult.Valid) }
            }
        }
    }

    private inner class UserEmailProperty(initialValue: String) :
        ObservableProperty<String>(initialValue) {
        /**
         * Runs only on later assignments, never at construction, so emailPattern being declared
         * below is already initialized.
         */
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (newValue.isNotBlank()) {
                if (emailPattern.matcher(newValue).matches()) {
                    validationState.update { it.copy(email = FieldValidationResult.Valid) }
                }
            } else {
                // An empty email counts as valid.
                validationState.update { it.copy(email = FieldValidationResult.Valid) }
            }
        }
    }

    // Email address format check
    private val emailPattern = Pattern.compile(
        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+"
    )
}
