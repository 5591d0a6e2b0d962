/*
 * Backs the profile edit screen. It reads the loaded user once, exposes name and e-mail as
 * observable properties, and publishes validation errors and a submitting flag as state flows. The
 * done button checks both fields and launches the save only when both pass. Typing into a field
 * can only clear its error, never raise one. Deleting the account just posts a confirmation
 * message.
 */
package rock.identifier.features.account.ui.edit

import androidx.lifecycle.viewModelScope
import app.dialog2.UiText
import app.dialog3.DeleteAccountWarning
import app.dialog3.onSaveProfileChangesClicked
import kotlinx.coroutines.launch
import rock.identifier.stone.gem.crystal.mineral.R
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

class EditProfileViewModel(
    internal val userProfileRepository: UserProfileRepository,
    internal val userAuthRepository: Auth,
    internal val authServiceInteractor: ExternalIntentHandler,
    internal val userDataInteractor: CacheManager,
) : BaseNavigationViewModel() {
    /**
     * The cast throws ClassCastException unless the profile is already in the loaded state, so the
     * view model must be created only after that.
     */
    internal val activeUser =
        userProfileRepository.userProfile.value as AuthState.LoadedState

    /**
     * The mutable flow is not kept, so this holds the avatar as it was at construction.
     */
    val activeUserState = MutableStateFlow(activeUser.toAvatarModel()).asStateFlow()
    /**
     * A null name becomes empty, which counts as valid until the done button checks it.
     */
    var userName by UserNameProperty(activeUser.name.orEmpty())
    var userEmail by UserEmailProperty(activeUser.email.orEmpty())

    private val validationState = MutableStateFlow(EditProfileValidationStateUi())
    val validationStateFlow = validationState.asStateFlow()
    internal val isSubmitting = MutableStateFlow(false)
    val isSubmittingFlow = isSubmitting.asStateFlow()

    /**
     * The done button: a blank name or an e-mail that is neither empty nor well formed shows its
     * error (typing a valid value clears it); valid input is saved.
     */
    fun updateProfileInformation() {
        val nameValid = userName.isNotBlank()
        val emailValid = userEmail.isBlank() || emailPattern.matcher(userEmail).matches()
        // Both fields are rewritten on every press, so an earlier result is replaced either way.
        validationState.update {
            it.copy(
                name = if (nameValid) FieldValidationResult.Valid
                else FieldValidationResult.Error(UiText.TextRes(R.string.profile_edit_name_error)),
                email = if (emailValid) FieldValidationResult.Valid
                else FieldValidationResult.Error(UiText.TextRes(R.string.profile_edit_email_error)),
            )
        }
        if (nameValid && emailValid) {
            // The save runs asynchronously, so this method returns before it finishes.
            viewModelScope.launch { onSaveProfileChangesClicked() }
        }
    }

    /** Asks the user to confirm; OK comes back under DeleteAccountWarningDialog's key. */
    fun onDeleteAccountClick() {
        showMessage(DeleteAccountWarning.DELETE_ACCOUNT_WARNING)
    }

    /**
     * Runs after each assignment. A non-blank name clears the error, and a blank one leaves the
     * state unchanged.
     */
    private inner class UserNameProperty(initialValue: String) :
        ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (newValue.isNotBlank()) {
                validationState.update { it.copy(name = FieldValidationResult.Valid) }
            }
        }
    }

    private inner class UserEmailProperty(initialValue: String) :
        ObservableProperty<String>(initialValue) {
        /**
         * Blank input clears the error because an empty e-mail is allowed. A non-blank value
         * clears it only once it matches, so a half-typed address keeps any error already shown.
         * This reads emailPattern, which is initialized after the delegates; that works because
         * afterChange runs only on later assignments, not at construction.
         */
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (newValue.isNotBlank()) {
                if (emailPattern.matcher(newValue).matches()) {
                    validationState.update { it.copy(email = FieldValidationResult.Valid) }
                }
            } else {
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
