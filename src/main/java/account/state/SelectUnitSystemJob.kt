/*
 * Stores the chosen unit system through the settings repository of the account settings view
 * model.
 */
package account.state

import model.UnitSystem
import rock.identifier.features.account.ui.AccountSettingsViewModel

class SelectUnitSystemJob(
    override val viewModel: AccountSettingsViewModel,
    private val unitSystem: UnitSystem
) : Job<AccountSettingsViewModel> {
    override suspend operator fun invoke() {
        // The job only writes the setting and sets no view model state itself.
        viewModel.userSettingsRepository.setMeasureUnits(unitSystem)
    }
}
