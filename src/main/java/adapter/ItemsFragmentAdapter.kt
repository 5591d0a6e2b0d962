/*
 * Base for ViewPager2 fragment pagers whose page count is the size of an item list. Assigning a
 * new list to items diffs it through diffCallback and notifies this adapter of the changes.
 */
package adapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

internal abstract class ItemsFragmentAdapter<T>(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        diffCallback: DiffUtil.ItemCallback<T>,
        initialItems: List<Any>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    internal val diffCallback = diffCallback
    internal var items by ItemsObservableProperty(initialItems, this as ItemsFragmentAdapter<Any>)

    override fun getItemCount(): Int {
        return items.size
    }
}
