/*
 * Supplies the result pager's fragments from a ResultItem list. Object pages are built by the
 * collection item factory, which also receives their position, and the no-matches page is a plain
 * NoMatchesFragment. ResultItemDiffCallback lets the base adapter match old and new lists when
 * items are replaced.
 */
package rock.identifier.features.identification.ui.result

import adapter.ItemsFragmentAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import app.collections.items.CollectionItemFactory
import identification.nomatches.ui.NoMatchesFragment

internal class ResultPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    initialItems: List<ResultItem>,
    private val rockInResultFragmentFactory: CollectionItemFactory
) : ItemsFragmentAdapter<ResultItem>(
    fragmentManager,
    lifecycle,
    ResultItemDiffCallback(),
    initialItems
) {

    override fun createFragment(position: Int): Fragment {
        // The when below covers both ResultItem subclasses, so any item in the list produces a
        // fragment.
        val resultItem = items[position] as ResultItem

        return when (resultItem) {
            is ResultItem.IdentifyObjectUi -> rockInResultFragmentFactory.create(
                resultItem.trackingId,
                resultItem.serverObjectId,
                resultItem.collectionLocalIdToAdd,
                resultItem.userImage,
                resultItem.fromHistory,
                position
            )

            is ResultItem.NoMatchesUi -> NoMatchesFragment()
        }
    }

    class ResultItemDiffCallback : DiffUtil.ItemCallback<ResultItem>() {
        /**
         * Uses data-class equality, so a change to any field counts as new content, including
         * trackingId or userImage.
         */
        override fun areContentsTheSame(oldItem: ResultItem, newItem: ResultItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Identity depends only on serverObjectId. The same object arriving with a new trackingId
         * counts as the same item with changed contents, while mixed types or different ids count
         * as distinct items.
         */
        override fun areItemsTheSame(oldItem: ResultItem, newItem: ResultItem): Boolean {
            return if (oldItem is ResultItem.IdentifyObjectUi && newItem is ResultItem.IdentifyObjectUi) {
                oldItem.serverObjectId == newItem.serverObjectId
            } else {
                oldItem is ResultItem.NoMatchesUi && newItem is ResultItem.NoMatchesUi
            }
        }
    }
}
