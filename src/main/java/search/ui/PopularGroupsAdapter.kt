/*
 * Shows a fixed list of search categories as clickable rows, each with a title and an icon.
 * ListAdapter diffs submitted lists with PopularGroupDiffCallback. onBindViewHolder fills each
 * holder and records its item. The holder's click listener, set once at creation, reports the row
 * view together with that recorded item.
 */
package search.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.transform.inflaterOf
import databinding.ItemSearchPopularGroupBinding
import search.ui2.SearchCategory as RockPopularGroupUi
import kotlin.properties.Delegates

class PopularGroupsAdapter(
    private val onItemClicked: (View, RockPopularGroupUi) -> Unit
) : ListAdapter<RockPopularGroupUi, PopularGroupsAdapter.PopularGroupViewHolder>(PopularGroupDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularGroupViewHolder {
        return PopularGroupViewHolder(
            binding = ItemSearchPopularGroupBinding.inflate(parent.inflaterOf(), parent, false),
            onItemClicked = onItemClicked,
        )
    }

    override fun onBindViewHolder(holder: PopularGroupViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemModel = item
        // Each row gets its item name as transition name, and the click callback receives this
        // same view.
        holder.binding.root.transitionName = item.name
        holder.binding.groupName.setText(item.titleRes)
        holder.binding.groupImage.setImageResource(item.iconRes)
    }

    private class PopularGroupDiffCallback : DiffUtil.ItemCallback<RockPopularGroupUi>() {

        override fun areItemsTheSame(oldItem: RockPopularGroupUi, newItem: RockPopularGroupUi): Boolean {
            // Rows are matched by ordinal, so the same category keeps its identity across
            // submitted lists.
            return oldItem.ordinal == newItem.ordinal
        }

        override fun areContentsTheSame(oldItem: RockPopularGroupUi, newItem: RockPopularGroupUi) = oldItem === newItem
    }

    class PopularGroupViewHolder(
        val binding: ItemSearchPopularGroupBinding,
        onItemClicked: (View, RockPopularGroupUi) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Throws if read before the first bind; a click reads whichever item was bound last.
         */
        var itemModel: RockPopularGroupUi by Delegates.notNull()

        init {
            itemView.setOnClickListener { onItemClicked(itemView, itemModel) }
        }
    }
}
