/*
 * Click handler for one option of a BaseOptionSheetFragment. It pops the sheet off its
 * NavController back stack, then passes option under key to sendResultToParent.
 */
package app.navigation

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.dialog2.ResultKey
import `in`.sendResultToParent

class OptionClickListener<T : Enum<T>>(
    val sheet: BaseOptionSheetFragment,
    val key: ResultKey<T>,
    val option: T,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        NavHostFragment.findNavController(sheet).popBackStack()
        sheet.sendResultToParent(key, option)
    }
}
