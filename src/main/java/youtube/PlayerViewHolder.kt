/*
 * Holds a view, a ready flag and an insertion-ordered listener set without duplicates.
 */
package youtube

import android.view.View

import java.util.LinkedHashSet

class PlayerViewHolder(
    val targetView: View
) {
    var ready: Boolean = false
    val listeners: LinkedHashSet<Any> = linkedSetOf()
}
