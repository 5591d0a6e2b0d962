/*
 * Negative-button listener for AlertMessageDialogFragment: dismisses, then calls sendCancel with
 * its pendingCallback, if set.
 */
package app.dialog

import android.content.DialogInterface
import `in`.sendCancel

class NegativeClickListener(
    private val dialog: AlertMessageDialogFragment,
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        dialog.pendingCallback?.let {
            dialog.sendCancel(it)
        }
    }
}
