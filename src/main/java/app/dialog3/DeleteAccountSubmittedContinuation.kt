/*
 * Deletes the account: clears remote data, then deletes the account; only if both succeed does it
 * log out, clear local data and go back, otherwise it shows the error.
 */
package app.dialog3

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import model.AuthProvider
import model.AuthState
import rock.identifier.features.account.ui.edit.EditProfileViewModel

internal suspend fun EditProfileViewModel.onDeleteAccountSubmitted() {
    // Falls back to UNKNOWN when the profile is not loaded, so logout still gets a provider.
    val authProvider = userProfileRepository.userProfile.value
        .let { it as? AuthState.LoadedState }
        ?.provider
        ?: AuthProvider.UNKNOWN
    isSubmitting.value = true
    userDataInteractor.clearRemoteUserData().mapCatching {
        userAuthRepository.deleteUserAccount().getOrThrow()
    }.onSuccess {
        authServiceInteractor.logout(authProvider)
        userDataInteractor.clearLocalUserData()
        viewModelScope.launch {
            deleteAccountUpdate()
        }
        goBack()
    }.onFailure {
        showError(it)
    }
    isSubmitting.value = false
}
