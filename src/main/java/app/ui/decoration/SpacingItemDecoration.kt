/*
 * Adds horizontal gaps around RecyclerView items: edgeSpacing goes on the outer side of the first
 * and last items and itemSpacing everywhere else, so two neighbours sit 2*itemSpacing apart.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val edgeSpacing: Int,
    private val itemSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // This holds the last adapter index, not the count, and the layout manager must already be
        // set or the !! throws.
        val itemCount = parent.layoutManager!!.itemCount - 1

        val left = edgeSpacing
        val right = edgeSpacing

        // The first and last items get the edge spacing on their outer side
        when (position) {
            // With a single item the first branch wins, so that item gets edgeSpacing on the left
            // but only itemSpacing on the right.
            0 -> outRect.set(
                outRect.left + left,
                outRect.top,
                outRect.right + itemSpacing,
                outRect.bottom
            )
            itemCount -> outRect.set(
                outRect.left + itemSpacing,
                outRect.top,
                outRect.right + right,
                outRect.bottom
            )
            else -> outRect.set(
                outRect.left + itemSpacing,
                outRect.top,
                outRect.right + itemSpacing,
                outRect.bottom
            )
        }
    }
}
