/*
 * Registers the account feature's view models in a Koin module, each built from dependencies the
 * container resolves by type when a screen requests it. Every get<T>() call needs a matching
 * definition in some loaded module, such as the RegistrationAnalytics factory in the service
 * module, or creation fails at runtime.
 */
package account.di

import analytics4.RegistrationAnalytics
import androidx.lifecycle.SavedStateHandle
import app.account.repository.UserProfileRepository
import app.session.Auth
import app.session.Billing
import app.session.Sync
import config.ConfigProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import rock.identifier.features.account.ui.AccountSettingsViewModel
import rock.identifier.features.account.ui.AccountViewModel
import rock.identifier.features.account.ui.edit.EditProfileViewModel
import session2.CacheManager
import session2.ExternalIntentHandler
import session2.TimerController

val accountModule = module {
	// ViewModels
	viewModel<AccountSettingsViewModel> {
		AccountSettingsViewModel(
			userSettingsRepository = get<Sync>(),
			userConsentStatusInteractor = get<TimerController>(),
			appUrlsProvider = get<ConfigProvider>()
		)
	}
	viewModel<AccountViewModel> {
		AccountViewModel(
			savedState = get<SavedStateHandle>(),
			userProfileRepository = get<UserProfileRepository>(),
			userAuthRepository = get<Auth>(),
			premiumStateRepository = get<Billing>(),
			authServiceInteractor = get<ExternalIntentHandler>(),
			userDataInteractor = get<CacheManager>(),
			trackerAccountAnalyticEvents = get<RegistrationAnalytics>()
		)
	}
	// EditProfileViewModel takes a subset of AccountViewModel's dependencies, so both receive
	// whatever instances those shared types are bound to.
	viewModel<EditProfileViewModel> {
		EditProfileViewModel(
			userProfileRepository = get<UserProfileRepository>(),
			userAuthRepository = get<Auth>(),
			authServiceInteractor = get<ExternalIntentHandler>(),
			userDataInteractor = get<CacheManager>()
		)
	}
}
