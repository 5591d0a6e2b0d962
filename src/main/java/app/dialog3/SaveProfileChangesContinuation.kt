package app.dialog3

import rock.identifier.features.account.ui.edit.EditProfileViewModel

internal suspend fun EditProfileViewModel.onSaveProfileChangesClicked() {
    isSubmitting.value = true
    // Only name and email change; copy keeps every other field of activeUser.
    val changedUser = activeUser.copy(
        userName = userName,
        email = userEmail,
    )
    userProfileRepository.updateUser(changedUser).onSuccess {
        goBack()
    }.onFailure {
        showError(it)
    }
    // Cleared after either success or failure.
    isSubmitting.value = false
}
