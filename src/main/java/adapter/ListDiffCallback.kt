/*
 * Adapts two item lists to DiffUtil.Callback by indexing into them and delegating identity and
 * content checks to the adapter's diffCallback.
 */
package adapter

import androidx.recyclerview.widget.DiffUtil

internal class ListDiffCallback(
    val oldItems: List<Any>,
    val newItems: List<Any>,
    val adapter: ItemsFragmentAdapter<Any>
) : DiffUtil.Callback() {

    /**
     * Positions range over 0 until the sizes reported by getOldListSize and getNewListSize, so
     * each index refers to an element of its own list.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return adapter.diffCallback.areItemsTheSame(old, new)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return adapter.diffCallback.areContentsTheSame(old, new)
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }
}
