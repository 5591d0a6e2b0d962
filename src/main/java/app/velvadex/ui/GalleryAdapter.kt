/*
 * Shows a list of gallery images, diffing updates with ListItemDiffCallback; each bound image gets
 * a placeholder and a click listener that reports the tapped position to the callback given at
 * construction.
 */
package app.velvadex.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff.ListItemDiffCallback
import app.dialog2.ImageContent
import app.transform.bindImage
import app.transform.inflaterOf
import databinding.ItemRockProfileGalleryImageBinding
import rock.identifier.stone.gem.crystal.mineral.R

internal class GalleryAdapter(
    private val onItemClicked: (Int) -> Unit
) : ListAdapter<ImageContent, GalleryAdapter.GalleryImageViewHolder>(ListItemDiffCallback()) {

    override fun onBindViewHolder(holder: GalleryImageViewHolder, position: Int) {
        val imageContent = getItem(position)
        holder.binding.image.apply {
            bindImage(imageContent) {
                placeholder = R.drawable.img_rock_placeholder_medium
            }
            // Reports the holder's current position as the index into the list.
            setOnClickListener {
                // Read at tap time rather than captured from position, so items shifted after
                // binding still report the right index; it is NO_POSITION (-1) while the holder is
                // detached from the adapter.
                holder.onItemClicked.invoke(holder.bindingAdapterPosition)
            }
        }
    }

    /**
     * Each new holder receives the adapter's own click callback.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ) = GalleryImageViewHolder(
        binding = ItemRockProfileGalleryImageBinding.inflate(parent.inflaterOf(), parent, false),
        onItemClicked = onItemClicked
    )

    inner class GalleryImageViewHolder(
        val binding: ItemRockProfileGalleryImageBinding,
        val onItemClicked: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)
}
