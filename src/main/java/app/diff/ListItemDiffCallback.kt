package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.dialog2.ImageContent

/**
 * The when in areItemsTheSame has no else branch, so every new ImageContent variant needs its own branch there.
 */
class ListItemDiffCallback : DiffUtil.ItemCallback<ImageContent>() {
    // Full value equality of both items
    override fun areContentsTheSame(oldItem: ImageContent, newItem: ImageContent): Boolean {
        return oldItem == newItem
    }

    // Same variant, and for variants with a source, the same source
    override fun areItemsTheSame(oldItem: ImageContent, newItem: ImageContent) =
        when (oldItem) {
            is ImageContent.NoImage -> newItem is ImageContent.NoImage
            is ImageContent.ImageComplex -> newItem is ImageContent.ImageComplex && oldItem.imageSource == newItem.imageSource
            is ImageContent.ImageRemote -> newItem is ImageContent.ImageRemote && oldItem.url == newItem.url
            is ImageContent.ImageRes -> newItem is ImageContent.ImageRes && oldItem.resId == newItem.resId
        }
}
