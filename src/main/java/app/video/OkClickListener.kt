package app.video

import android.content.DialogInterface

/**
 * The OK button of the video error dialog: closes the dialog, whose dismissal then finishes the
 * screen.
 */
class OkClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
