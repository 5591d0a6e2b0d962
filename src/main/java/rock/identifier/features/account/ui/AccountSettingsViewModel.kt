/*
 * Backs the account settings screen. It merges the repository's unit, haptic and media-saving
 * flows into one AccountSettingsState, and it passes user actions on to a helper job, to
 * navigation and to the consent controller. The state is shared eagerly in viewModelScope and
 * stays null until all three flows have emitted.
 */
package rock.identifier.features.account.ui

import account.state.AccountSettingsState
import account.state.SelectUnitSystemJob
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
import model.UnitSystem
import rock.identifier.stone.gem.crystal.mineral.R

class AccountSettingsViewModel(
    val userSettingsRepository: Sync,
    val userConsentStatusInteractor: TimerController,
    val appUrlsProvider: ConfigProvider
) : BaseNavigationViewModel() {
    /**
     * The third value, named lastSync, comes from useSavingMediaFilesFlow and fills the state's
     * second slot. isRunning() is read once per emission, so a change there alone does not rebuild
     * the state.
     */
    val settingState: StateFlow<AccountSettingsState?> =
        combine(
            userSettingsRepository.measureUnitsFlow(),
            userSettingsRepository.useHapticFlow(),
            userSettingsRepository.useSavingMediaFilesFlow()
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

    suspend fun selectUnitSystem(unitSystem: UnitSystem) {
        // A new SelectUnitSystemJob is built for each call and invoked at once.
        SelectUnitSystemJob(this, unitSystem)()
    }

    fun openMeasureUnits() {
        navigate(R.id.action_accountFragment_to_measurementUnitDialogFragment)
    }

    /** The contact-us page (with the device and the user id) in the in-app browser. */
    suspend fun openContactUs() {
        openExternalUrl(appUrlsProvider.provideContactUsUrl())
    }

    /** The consent (UMP) privacy options form. */
    suspend fun openPrivacySettings() {
        userConsentStatusInteractor.showPrivacyOptionsForm()
    }
}
