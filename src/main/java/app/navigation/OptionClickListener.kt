package app.navigation

import android.view.View
import app.dialog2.ResultKey
import app.extensions.sendResultToParent
import w2.c_2

/**
 * Sends the tapped enum constant to the sheet's parent under key. The receiver must know which
 * enum type that key carries.
 */
class OptionClickListener(
    val sheet: BaseOptionSheetFragment,
    val key: ResultKey,
    val option: Enum<*>,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Runs before the result is sent.
        c_2.a(sheet).m()
        sheet.sendResultToParent(key, option)
    }
}
