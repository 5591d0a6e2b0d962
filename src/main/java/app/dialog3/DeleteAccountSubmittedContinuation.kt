package app.dialog3

import androidx.lifecycle.viewModelScope
import jo.AuthState
import kotlinx.coroutines.launch
import pm.AuthProvider
import rock.identifier.features.account.ui.edit.EditProfileViewModel

internal suspend fun EditProfileViewModel.onDeleteAccountSubmitted() {
    // The provider is read before deletion because sign-out needs it; it falls back to UNKNOWN
    // unless the state is loaded.
    val authProvider = userProfileRepository.authStateHolder().authState.value
        ?.let { it as? AuthState.LoadedState }
        ?.provider
        ?: AuthProvider.UNKNOWN
    isSubmitting.value = true
    // Account deletion runs only after user data deletion succeeds; a failure in either step
    // reaches showError.
    userDataInteractor.deleteUserData().mapCatching {
        userAuthRepository.deleteAccount().getOrThrow()
    }.onSuccess {
        authServiceInteractor.signOut(authProvider)
        userDataInteractor.clearUserData()
        viewModelScope.launch {
            deleteAccountUpdate()
        }
        goBack()
    }.onFailure {
        showError(it)
    }
    // Reset after either outcome.
    isSubmitting.value = false
}
