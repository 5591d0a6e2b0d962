/*
 * Logs the user out of the provider recorded in the loaded profile, ends the local account, clears
 * local user data and then waits for a forced refresh of the auth state.
 */
package account.state

import model.AuthProvider
import model.AuthState
import rock.identifier.features.account.ui.AccountViewModel

class LogoutSubmittedJob(
    override val viewModel: AccountViewModel
) : Job<AccountViewModel> {
    override suspend operator fun invoke() {
        // If the profile is not a LoadedState, the provider falls back to AuthProvider.UNKNOWN, so
        // logout still runs.
        val currentProvider = viewModel
            .userProfileRepository
            .userProfile.value
            .let { it as? AuthState.LoadedState }
            ?.provider ?: AuthProvider.UNKNOWN
        viewModel.authServiceInteractor.logout(currentProvider)
        viewModel.userAuthRepository.logoutUserAccount()
        viewModel.userDataInteractor.clearLocalUserData()

        // The refresh runs after the local data is cleared, so the job returns only after a fresh
        // auth state has been observed.
        viewModel.userAuthRepository.observeAuthState(
            forceRefresh = true
        ).await()
    }
}
