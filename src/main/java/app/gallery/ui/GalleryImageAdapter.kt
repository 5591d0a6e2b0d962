/*
 * Supplies gallery pages to a list view: ListAdapter holds the current ImageContent list and uses
 * ListItemDiffCallback to work out row changes when a new list is submitted. Each view holder
 * wraps one inflated ItemGalleryImageBinding, and binding hands that position's image plus
 * GalleryImageLoaderConfig to bindImage on the row's root view.
 */
package app.gallery.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff.ListItemDiffCallback
import app.dialog2.ImageContent
import app.transform.inflaterOf
import app.transform.bindImage
import databinding.ItemGalleryImageBinding

internal class GalleryImageAdapter : ListAdapter<ImageContent, GalleryImageAdapter.GalleryImageViewHolder>(
    ListItemDiffCallback()
) {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ) = GalleryImageViewHolder(
        ItemGalleryImageBinding.inflate(
            parent.inflaterOf(),
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: GalleryImageViewHolder, position: Int) {
        with(holder.binding) {
            // GalleryImageLoaderConfig sets the placeholder, background, transition and size for
            // every gallery image, so all pages load the same way.
            root.bindImage(getItem(position), GalleryImageLoaderConfig)
        }
    }

    class GalleryImageViewHolder(
        val binding: ItemGalleryImageBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
