/*
 * Suspends until the auth-state observation started with true completes.
 */
package app.dialog3

import rock.identifier.features.account.ui.edit.EditProfileViewModel

internal suspend fun EditProfileViewModel.deleteAccountUpdate() {
    userAuthRepository.observeAuthState(true).await()
}
