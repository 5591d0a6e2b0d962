/*
 * Shows the divider only once the list has scrolled down from its top, and hides it otherwise.
 */
package search2

import android.view.View
import search.binding.DividerHolder

fun DividerHolder.updateDividerVisibility() {
    val canScroll = recyclerView.computeVerticalScrollOffset() > 0
    divider.visibility = if (canScroll) {
        View.VISIBLE
    } else {
        View.GONE
    }
}
