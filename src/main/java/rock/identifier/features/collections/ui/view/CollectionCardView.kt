/*
 * Builds its layout in code: a horizontal row of equally weighted image views fills the card, and
 * a padded count label sits at its bottom end. setImages rebuilds the whole row on each call,
 * while setCount and setCollectionType only change the label text and the card background, so the
 * three can be called in any order.
 */
package rock.identifier.features.collections.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.dialog2.ImageContent
import app.transform.ImageTransform
import app.transform.bindImage
import com.google.android.material.card.MaterialCardView
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Cover of a rock collection: previews of its rocks side by side, and the number of rocks in a
 * corner. An empty collection shows the rock placeholder.
 */
class CollectionCardView(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs) {

    private val imagesRow = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }

    private val countView = TextView(context).apply {
        // Eight density-independent pixels converted to pixels; at a density of 2.0 this gives 16
        // px on every side.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    init {
        addView(imagesRow, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Added after the row, so the FrameLayout draws the count on top of the images.
        addView(
            countView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END)
        )
        // Starts with the placeholder, so the card shows it until images are bound.
        setImages(emptyList())
    }

    fun setImages(images: List<ImageContent>) {
        // Clears the previous previews first, so a rebound card does not keep images from its last
        // collection.
        imagesRow.removeAllViews()
        if (images.isEmpty()) {
            imagesRow.addView(newImageView().apply { setImageResource(R.drawable.img_rock_placeholder_medium) })
            return
        }
        images.forEach { image ->
            val imageView = newImageView()
            imagesRow.addView(imageView)
            imageView.bindImage(image) {
                placeholder(R.drawable.img_rock_placeholder_small)
                transform(ImageTransform.CenterCrop.INSTANCE)
            }
        }
    }

    /** The saved collection's card is tinted apart from the user's own collections. */
    fun setCollectionType(type: CollectionType) {
        setCardBackgroundColor(
            context.getColor(if (type == CollectionType.SAVED) R.color.surface_light_blue else android.R.color.white)
        )
    }

    enum class CollectionType {
        SAVED,
        USER,
    }

    fun setCount(count: Int) {
        countView.text = count.toString()
    }

    private fun newImageView() = AppCompatImageView(context).apply {
        // Width 0 with weight 1 splits the row evenly; with three images, each gets a third of the
        // card's width.
        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
    }
}
