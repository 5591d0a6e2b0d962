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

/**
 * RegistrationAnalytics comes from serviceModule, so both modules must be loaded. Otherwise
 * creating AccountViewModel fails when dependencies are resolved.
 */
val accountModule = module {
	// ViewModels
	viewModel<AccountSettingsViewModel> {
		AccountSettingsViewModel(
			sync = get<Sync>(),
			timerController = get<TimerController>(),
			configProvider = get<ConfigProvider>()
		)
	}
	viewModel<AccountViewModel> {
		AccountViewModel(
			handle = get<SavedStateHandle>(),
			userProfileRepository = get<UserProfileRepository>(),
			auth = get<Auth>(),
			billing = get<Billing>(),
			externalIntentHandler = get<ExternalIntentHandler>(),
			cacheManager = get<CacheManager>(),
			registrationAnalytics = get<RegistrationAnalytics>()
		)
	}
	viewModel<EditProfileViewModel> {
		EditProfileViewModel(
			userProfileRepository = get<UserProfileRepository>(),
			auth = get<Auth>(),
			externalIntentHandler = get<ExternalIntentHandler>(),
			cacheManager = get<CacheManager>()
		)
	}
}
