/*
 * Lists similar rocks as name-and-image cards; ListAdapter diffs submitted lists with
 * SimilarRockDiffCallback, and each bind sets the name, loads the image with a placeholder and
 * routes a card tap to the callback given at construction.
 */
package app.velvadex.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.velvadex.SimilarVelvaDexUi
import app.transform.bindImage
import databinding.ItemRockProfileSimilarRockEntryBinding
import rock.identifier.stone.gem.crystal.mineral.R

internal class SimilarRocksAdapter(
    private val onItemClick: (SimilarVelvaDexUi) -> Unit
) : ListAdapter<SimilarVelvaDexUi, SimilarRocksAdapter.SimilarRockViewHolder>(
    SimilarRocksAdapter.SimilarRockDiffCallback()
) {
    override fun onBindViewHolder(holder: SimilarRockViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            rockName.text = item.name
            rockImage.bindImage(item.image) {
                placeholder = R.drawable.img_rock_placeholder_medium
            }
            // Captures the item fetched at bind time, unlike the gallery adapter's position
            // lookup; each rebind replaces the listener.
            root.setOnClickListener { holder.onItemClick(item) }
        }
    }

    /**
     * Inflates the layout by resource id, then binds the resulting view to get the binding.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): SimilarRockViewHolder = SimilarRockViewHolder(
        binding = ItemRockProfileSimilarRockEntryBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_rock_profile_similar_rock_entry, parent, false
            )
        ), onItemClick = onItemClick
    )

    class SimilarRockViewHolder(
        val binding: ItemRockProfileSimilarRockEntryBinding,
        val onItemClick: (SimilarVelvaDexUi) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Items match by objectId and contents by full equality, so an entry whose name or image
     * changes under the same objectId is rebound in place instead of removed and reinserted.
     */
    class SimilarRockDiffCallback : DiffUtil.ItemCallback<SimilarVelvaDexUi>() {
        override fun areContentsTheSame(oldItem: SimilarVelvaDexUi, newItem: SimilarVelvaDexUi): Boolean {
            return oldItem == newItem
        }
        override fun areItemsTheSame(oldItem: SimilarVelvaDexUi, newItem: SimilarVelvaDexUi): Boolean {
            return oldItem.objectId == newItem.objectId
        }
    }
}
