package adapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import rock.identifier.features.identification.ui.result.ResultPagerAdapter

internal abstract class ItemsFragmentAdapter<T>(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        diffCallback: ResultPagerAdapter.DiffCallback,
        initialItems: List<Any>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * At runtime the cast only checks for ItemCallback. The element type T is never verified.
     */
    @Suppress("UNCHECKED_CAST")
    internal val diffCallback = diffCallback as DiffUtil.ItemCallback<T>
    /**
     * Assigning items diffs against the previous list and dispatches the insert, remove and move
     * events to this adapter.
     */
    private var items by ItemsObservableProperty(initialItems, this as ItemsFragmentAdapter<Any>)

    override fun getItemCount(): Int {
        return items.size
    }
}
