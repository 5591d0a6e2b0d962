/*
 * Positive-button listener for AlertMessageDialogFragment: dismisses, then calls sendOk with its
 * pendingCallback, if set.
 */
package app.dialog

import android.content.DialogInterface
import `in`.sendOk

class PositiveClickListener(
    private val dialog: AlertMessageDialogFragment,
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        dialog.pendingCallback?.let {
            dialog.sendOk(it)
        }
    }
}
