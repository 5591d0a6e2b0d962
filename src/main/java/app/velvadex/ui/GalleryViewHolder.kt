/*
 * Hosts a nested image list inside a row: the constructor wires spacing, the inner GalleryAdapter
 * and a touch listener, and each image tap reports its index together with the current model's
 * image list. Through StateHolder.SavedState it exposes a key and the inner layout manager's
 * scroll state for saving.
 */
package app.velvadex.ui

import adapter.ParentDisallowTouchListener
import adapter.StateHolder
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ImageContent
import app.ui.decoration.SpacingItemDecoration
import databinding.ItemRockProfileGalleryBinding
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import rock.identifier.features.rock_info.ui.CyvaVexItemUi.Gallery
import `in`.dpToPx

internal class GalleryViewHolder(
    val binding: ItemRockProfileGalleryBinding,
    onGalleryItemClicked: (Int, List<ImageContent>) -> Unit
) : RecyclerView.ViewHolder(binding.root), StateHolder.SavedState {

    var itemModel: Gallery by Delegates.notNull()
    /**
     * The lambda reads itemModel at tap time, so it passes the images of the latest bound model.
     */
    internal val galleryAdapter = GalleryAdapter { onGalleryItemClicked(it, itemModel.galleryImages) }
    override fun getKey() = "GalleryViewHolderState"

    // Saved scroll state of the horizontal gallery list
    override fun getParcelable(): Parcelable? = binding.galleryList.layoutManager?.onSaveInstanceState()

    init {
        binding.galleryList.apply {
            addItemDecoration(SpacingItemDecoration(20.dpToPx.roundToInt(), 6.dpToPx.roundToInt()))
            adapter = galleryAdapter
            addOnItemTouchListener(ParentDisallowTouchListener())
        }
    }
}
