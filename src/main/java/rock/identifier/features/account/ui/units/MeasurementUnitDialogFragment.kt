package rock.identifier.features.account.ui.units

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.account.units.MeasureUnit
import app.account.units.MeasurementUnitClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The measurement units dialog (nav destination measurementUnitDialogFragment): one row per
 * [MeasureUnit]; the tapped one goes to the account screen under MeasureUnitsUiKey.
 */
class MeasurementUnitDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.measure_units_title)
            .setItems(
                MeasureUnit.entries.map { getString(it.title) }.toTypedArray(),
                MeasurementUnitClickListener(MeasureUnit.entries, this),
            )
            .create()
}
