/*
 * Calls back when exactly one item is inserted at the watched position, for example a single new
 * item at position 0. Multi-item inserts there are ignored.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView

class TopItemInsertObserver(
    val onTopPositionItemInserted: (Int) -> Unit,
    private val position: Int
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (positionStart == position && itemCount == 1) onTopPositionItemInserted(positionStart)
    }
}
