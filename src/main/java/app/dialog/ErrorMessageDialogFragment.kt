/*
 * Shows a one-button error dialog for an ErrorMessage enum entry whose name is stored in the
 * fragment arguments, taking its title and message from that entry's resources. A boolean argument
 * decides whether back, a touch outside or the builder's cancel can close it.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import extensions.setOnBackKeyListener
import `in`.sendOk
import app.dialog2.ErrorMessage
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import rock.identifier.stone.gem.crystal.mineral.R

class ErrorMessageDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Defaults to true when the argument is absent.
        val cancelable = requireArguments().getBoolean("ErrorMessageCancelable", true)
        // requireNotNull throws if the name is missing, and valueOf throws if it matches no
        // ErrorMessage entry.
        val errorMessage = ErrorMessage.valueOf(
            requireNotNull(requireArguments().getString("ErrorMessage"))
        )
        val builder = MaterialAlertDialogBuilder(requireContext(), 0)
        // A zero title resource means the message has no title
        if (errorMessage.titleRes != 0) {
            builder.setTitle(errorMessage.titleRes)
        }
        builder.setMessage(errorMessage.messageRes)
        builder.setCancelable(cancelable)
        // OK dismisses and reports ErrorMessageResult.CONFIRMED.
        builder.setPositiveButton(R.string.ok) { dialogInterface, _ ->
            dialogInterface.dismiss()
            sendOk(ErrorMessageResult.CONFIRMED)
        }

        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(cancelable)

        alertDialog.setOnBackKeyListener {
            if (cancelable) {
                alertDialog.dismiss()
            }
        }

        return alertDialog
    }
}
