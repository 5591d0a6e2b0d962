package account.state

import app.account.units.MeasureUnit

/** The account screen's settings rows: units, save images, haptics, privacy options row. */
data class AccountSettingsState(
    val measureUnits: MeasureUnit,
    val saveImages: Boolean,
    val useHaptic: Boolean,
    val hasConsentSettings: Boolean,
)
