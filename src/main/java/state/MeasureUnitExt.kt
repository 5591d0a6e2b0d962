package state

import app.account.units.MeasureUnit
import model.UnitSystem

/** The dialog's entry for a stored unit system (both imperial systems are "Imperial"). */
fun UnitSystem.toMeasureUnit(): MeasureUnit = when (this) {
    UnitSystem.METRIC -> MeasureUnit.METRIC
    UnitSystem.IMPERIAL, UnitSystem.IMPERIAL_US -> MeasureUnit.IMPERIAL
}
