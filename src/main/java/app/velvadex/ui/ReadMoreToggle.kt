/*
 * Sets checked state to isRead and labels the toggle read-less when true, read-more when false.
 */
package app.velvadex.ui

import android.widget.CheckedTextView
import rock.identifier.stone.gem.crystal.mineral.R

internal fun CheckedTextView.setReadMoreState(isRead: Boolean) {
    isChecked = isRead
    if (isRead) {
        setText(R.string.rock_profile_read_less)
    } else {
        setText(R.string.rock_profile_read_more)
    }
}
