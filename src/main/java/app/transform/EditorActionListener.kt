/*
 * Runs a callback when the keyboard search action fires on a TextView, and reports the event as
 * handled only then.
 */
package app.transform

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class EditorActionListener(val actionBlock: (TextView) -> Unit) : TextView.OnEditorActionListener {

    private val actionId = EditorInfo.IME_ACTION_SEARCH

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == this.actionId) {
            actionBlock(v!!)
            true
        } else {
            // Returning false leaves any other action to its default handling.
            false
        }
    }

}
