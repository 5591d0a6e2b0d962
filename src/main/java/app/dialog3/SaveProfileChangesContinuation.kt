/*
 * Saves the edited name and email on a copy of the active user; success goes back, failure shows
 * the error.
 */
package app.dialog3

import rock.identifier.features.account.ui.edit.EditProfileViewModel

internal suspend fun EditProfileViewModel.onSaveProfileChangesClicked() {
    isSubmitting.value = true
    val changedUser = activeUser.copy(
        name = userName,
        email = userEmail,
    )
    userProfileRepository.updateUserProfile(changedUser).onSuccess {
        goBack()
    }.onFailure {
        showError(it)
    }
    isSubmitting.value = false
}
