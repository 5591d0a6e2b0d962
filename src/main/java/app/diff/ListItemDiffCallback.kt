package app.diff

import androidx.recyclerview.widget.q_2
import app.dialog2.ImageContent

/**
 * The when in b has no else branch, so every new ImageContent variant needs its own branch there.
 */
class ListItemDiffCallback : q_2.e_2<ImageContent>() {
    // Full value equality of both items
    override fun a(oldItem: ImageContent, newItem: ImageContent): Boolean {
        return oldItem == newItem
    }

    // Same variant, and for variants with a source, the same source
    override fun b(oldItem: ImageContent, newItem: ImageContent) =
        when (oldItem) {
            is ImageContent.NoImage -> newItem is ImageContent.NoImage
            is ImageContent.ComplexImage -> newItem is ImageContent.ComplexImage && oldItem.imageSource == newItem.imageSource
            is ImageContent.RemoteUrlImage -> newItem is ImageContent.RemoteUrlImage && oldItem.url == newItem.url
            is ImageContent.ResImage -> newItem is ImageContent.ResImage && oldItem.resId == newItem.resId
        }
}
