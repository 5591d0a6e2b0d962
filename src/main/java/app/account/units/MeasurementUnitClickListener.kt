/*
 * Turns a dialog item tap into a MeasureUnit, dismisses the dialog and sends that unit to the
 * parent fragment.
 */
package app.account.units

import android.content.DialogInterface
import `in`.sendResultToParent
import kotlin.enums.EnumEntries
import rock.identifier.features.account.ui.units.MeasurementUnitDialogFragment

class MeasurementUnitClickListener(
    private val measureUnits: EnumEntries<MeasureUnit>,
    private val fragment: MeasurementUnitDialogFragment,
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        when (val measureUnit = measureUnits.getOrNull(i)) {
            // A position with no matching entry is ignored, so the dialog stays open.
            null -> {}
            else -> {
                di.dismiss()
                fragment.sendResultToParent(MeasureUnitsUiKey.KEY, measureUnit)
            }
        }
    }
}
