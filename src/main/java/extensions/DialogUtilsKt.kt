/*
 * Routes a dialog's back key to a callback through OnBackKeyListener, replacing its key listener.
 */
package extensions

import android.app.Dialog

public fun Dialog.setOnBackKeyListener(
    onBackKey: () -> Unit,
) {
    setOnKeyListener(
        OnBackKeyListener(
            onBackKey = onBackKey,
        ),
    )
}
