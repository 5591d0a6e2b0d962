/*
 * Shows tag filter items as checkable CheckedTextView rows in a RecyclerView list. New lists are
 * diffed by TagFilterDiffCallback. When only the selection of an item changes, the "Checked"
 * payload makes bindItem skip text and icon and update just the checked state. Clicks go through
 * the item each holder stored at bind time to the toggler passed in.
 */
package search.popular.group

import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.transform.bindText
import app.transform.inflaterOf
import databinding.RockTagFilterBinding
import kotlin.properties.Delegates
import rock.identifier.features.search.ui.popular.group.PopularGroupSelectionToggler
import rock.identifier.stone.gem.crystal.mineral.R

internal class PopularGroupAdapter(
    onItemClicked: PopularGroupSelectionToggler
) : ListAdapter<TagFilterItem, PopularGroupAdapter.TagFilterViewHolder>(TagFilterDiffCallback()) {

    private val onItemClicked: (TagFilterItem) -> Unit = onItemClicked

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagFilterViewHolder {
        // The row is inflated unattached, so the RecyclerView can attach it. The root must be a
        // CheckedTextView, or the cast below fails.
        val view = parent.inflaterOf().inflate(R.layout.item_rock_tag_filter, parent, false)
            ?: throw NullPointerException("rootView")
        val binding = RockTagFilterBinding.bind(view as CheckedTextView)
        return TagFilterViewHolder(binding, onItemClicked)
    }

    /**
     * A bind without payloads takes the full path, setting text, icon and checked state.
     */
    override fun onBindViewHolder(holder: TagFilterViewHolder, position: Int) {
        bindItem(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: TagFilterViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItem(holder, position, payloads)
    }

    private fun bindItem(holder: TagFilterViewHolder, position: Int, payloads: List<Any>) {
        val itemModel = getItem(position)

        // This must be set on every bind, since the click listener reads it to know which item was
        // tapped.
        holder.itemModel = itemModel

        val itemView = holder.binding.root

        // A non-empty payload means only the selection differs, so the text and icon already shown
        // are kept.
        if (payloads.isEmpty()) {
            itemView.bindText(itemModel.text)

            // The all item has no icon; passing 0 clears the left drawable left over from a
            // recycled rock row.
            val icon = when (itemModel) {
                is TagFilterItem.AllTagItem -> 0
                is TagFilterItem.RockTagItem -> itemModel.iconRes
            }
            itemView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        }

        // The checked state is updated on both the full and the payload path.
        itemView.isChecked = itemModel.isSelected
    }

    class TagFilterViewHolder(
        val binding: RockTagFilterBinding,
        onItemClicked: (TagFilterItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Reading this before the first bind throws, because Delegates.notNull has no initial
         * value.
         */
        var itemModel: TagFilterItem by Delegates.notNull()

        init {
            binding.root.setOnClickListener { onItemClicked(itemModel) }
        }
    }

    class TagFilterDiffCallback : DiffUtil.ItemCallback<TagFilterItem>() {
        /**
         * Any all item matches any other all item, while rock items match only when their ids are
         * equal.
         */
        fun isSameItem(oldItem: TagFilterItem, newItem: TagFilterItem): Boolean = when (oldItem) {
            is TagFilterItem.AllTagItem -> newItem is TagFilterItem.AllTagItem
            is TagFilterItem.RockTagItem -> newItem is TagFilterItem.RockTagItem && oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: TagFilterItem, newItem: TagFilterItem): Boolean = oldItem == newItem

        override fun areItemsTheSame(oldItem: TagFilterItem, newItem: TagFilterItem): Boolean = isSameItem(oldItem, newItem)

        /**
         * Returns "Checked" when the item is the same and its selection differs. Otherwise it
         * returns null, which asks for a full rebind.
         */
        override fun getChangePayload(oldItem: TagFilterItem, newItem: TagFilterItem): Any? {
            if (!isSameItem(oldItem, newItem)) return null

            if (oldItem.isSelected != newItem.isSelected) return "Checked"

            return null
        }
    }
}
