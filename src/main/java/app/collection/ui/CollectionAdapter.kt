/*
 * Shows collection items as cards in one of two layouts, saved or user, chosen by each item's
 * subtype. ListAdapter works out list updates with CollectionDiffCallback. onCreateViewHolder then
 * inflates the matching binding, and bindItem fills in the card count, preview images and
 * transition name, plus the name for user items. Each view holder keeps its bound item in
 * itemModel; its click listeners read that value when clicked and pass it, with the card view, to
 * onCollectionItemClicked. A user item flagged to navigate fires the same callback while it is
 * being bound.
 */
package app.collection.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.collection.model.CollectionItem
import app.transform.bindText
import app.transform.inflaterOf
import binding.ItemModelDelegate
import databinding.ItemRockCollectionSavedBinding
import databinding.ItemRockCollectionUserBinding

class CollectionAdapter(
        val onCollectionItemClicked: (View?, CollectionItem) -> Unit)
    : ListAdapter<CollectionItem, CollectionAdapter.CollectionViewHolder>(CollectionDiffCallback()) {

    /**
     * Type numbers 0 and 1 must match the branches in onCreateViewHolder, where any other number
     * throws.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CollectionItem.Saved -> 0
        is CollectionItem.User -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val inflater = parent.inflaterOf()
        return when (viewType) {
            0 -> SavedCollectionViewHolder(ItemRockCollectionSavedBinding.inflate(inflater, parent, false), onCollectionItemClicked)
            1 -> UserCollectionViewHolder(ItemRockCollectionUserBinding.inflate(inflater, parent, false), onCollectionItemClicked)
            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: CollectionViewHolder, position: Int) {
        bindItem(viewHolder, position)
    }

    override fun onBindViewHolder(viewHolder: CollectionViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItem(viewHolder, position, payloads)
    }

    /**
     * Both onBindViewHolder overloads end here, and the item is rebound in full whatever the
     * payloads hold. The casts depend on getItemViewType having chosen this holder class for the
     * item at the same position.
     */
    private fun bindItem(viewHolder: CollectionViewHolder, position: Int, payloads: MutableList<Any> = mutableListOf()) {
        when (viewHolder) {
            is SavedCollectionViewHolder -> {
                val item = getItem(position) as CollectionItem.Saved
                // Listeners read itemModel when clicked, so a recycled holder reports the item
                // most recently bound here.
                viewHolder.itemModel = item
                viewHolder.binding.apply {
                    // The transition name comes from localId, so cards with distinct ids get
                    // distinct names for shared element transitions.
                    card.transitionName = item.localId.toString()
                    card.setCount(item.count)
                    card.setImages(item.rockPreviews)
                }
            }
            is UserCollectionViewHolder -> {
                val item = getItem(position) as CollectionItem.User
                viewHolder.itemModel = item
                viewHolder.binding.apply {
                    card.transitionName = item.localId.toString()
                    card.setCount(item.count)
                    card.setImages(item.rockPreviews)
                    collectionName.bindText(item.name)
                    // A freshly created collection is opened as soon as it is bound
                    if (item.navigateToNewCollection) {
                        // This runs on every bind while the flag is true, passing the card as the
                        // shared element just as a click would.
                        viewHolder.onCollectionItemClicked(card, viewHolder.itemModel)
                    }
                }
            }
        }
    }

    abstract class CollectionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class SavedCollectionViewHolder(val binding: ItemRockCollectionSavedBinding,
                                    onCollectionItemClicked: (View?, CollectionItem) -> Unit)
        : CollectionAdapter.CollectionViewHolder(binding.root) {

        private val itemModelHolder: ItemModelDelegate<CollectionItem.Saved> = ItemModelDelegate()
        var itemModel by itemModelHolder

        init {
            // Card and name both open the item with the card, the view that has a transition name.
            listOf(binding.card, binding.collectionName).forEach {
                it.setOnClickListener { _ ->
                    onCollectionItemClicked(binding.card, itemModel)
                }
            }
        }
    }

    class UserCollectionViewHolder(val binding: ItemRockCollectionUserBinding,
                                   val onCollectionItemClicked: (View?, CollectionItem) -> Unit)
        : CollectionViewHolder(binding.root) {

        private val itemModelHolder: ItemModelDelegate<CollectionItem.User> = ItemModelDelegate()
        var itemModel by itemModelHolder

        init {
            listOf(binding.card, binding.collectionName).forEach {
                // The card goes as the shared element: only it has a transition name.
                it.setOnClickListener { _ ->
                    onCollectionItemClicked(binding.card, itemModel)
                }
            }
        }
    }

    /**
     * Items are matched by localId and their contents compared with equals; when contents differ,
     * getChangePayload reports only the first difference it finds.
     */
    class CollectionDiffCallback : DiffUtil.ItemCallback<CollectionItem>() {

        override fun areItemsTheSame(oldItem: CollectionItem, newItem: CollectionItem) = oldItem.localId == newItem.localId

        override fun areContentsTheSame(oldItem: CollectionItem, newItem: CollectionItem) = oldItem == newItem

        override fun getChangePayload(oldItem: CollectionItem, newItem: CollectionItem): Any? {
            return when {
                // Checks run in order, so if count goes from 3 to 4 and the previews also change,
                // only ROCKS_COUNT is returned.
                oldItem.count != newItem.count -> "ROCKS_COUNT"
                oldItem.rockPreviews != newItem.rockPreviews -> "ROCKS_PREVIEWS"
                // This payload applies only when both items are User; a change to the name alone
                // falls through to null.
                oldItem is CollectionItem.User && newItem is CollectionItem.User
                        && oldItem.localId == newItem.localId
                        && oldItem.navigateToNewCollection != newItem.navigateToNewCollection ->
                    "NAVIGATE_TO_NEW_COLLECTION"
                else -> null
            }
        }
    }
}
