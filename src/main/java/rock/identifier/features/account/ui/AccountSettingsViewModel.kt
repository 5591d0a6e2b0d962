package rock.identifier.features.account.ui

import account.state.AccountSettingsState
import state.toMeasureUnit
import androidx.lifecycle.viewModelScope
import app.navigation.BaseNavigationViewModel
import app.session.Sync
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import session2.TimerController
import config.ConfigProvider

class AccountSettingsViewModel(
    val userSettingsRepository: Sync,
    val userConsentStatusInteractor: TimerController,
    val appUrlsProvider: ConfigProvider
) : BaseNavigationViewModel() {
    /**
     * The value is null until all three flows have emitted. Eagerly starts collecting when the
     * view model is built.
     */
    val settingState: StateFlow<AccountSettingsState?> =
        combine(
            userSettingsRepository.measureUnits(),
            userSettingsRepository.useHaptic(),
            userSettingsRepository.getLastSync()
        ) { measureUnit, useHaptic, lastSync ->
            AccountSettingsState(
                measureUnit.toMeasureUnit(),
                lastSync,
                useHaptic,
                userConsentStatusInteractor.isRunning()
            )
        }.stateIn(
            viewModelScope, SharingStarted.Eagerly, null
        )
}
