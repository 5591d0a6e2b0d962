package extensions

import android.content.DialogInterface
import android.view.KeyEvent

public class OnBackKeyListener(
    private val onBackKey: () -> Unit,
) : DialogInterface.OnKeyListener {
    override fun onKey(
        dialog: DialogInterface,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // Consumes every back key event, so the dialog's default back dismissal never runs; the
        // callback runs once per press, on the key's release. Other keys keep default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                onBackKey()
            }
            true
        } else {
            false
        }
    }
}
