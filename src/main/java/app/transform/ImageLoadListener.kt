/*
 * Glide listener that can lay a solid colour under a loaded image, and runs optional callbacks:
 * onCleared on success and onReady on failure.
 */
package app.transform

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class ImageLoadListener(
    private val placeholderColor: Int?,
    private val onReady: (() -> Unit)?,
    private val onCleared: (() -> Unit)?,
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        onCleared?.invoke()
        // Create the color background drawable
        if (placeholderColor != null) {
            val colorDrawable = ShapeDrawable().apply {
                paint.color = placeholderColor
            }
            // Stack: Background Color -> Actual Image (transparent parts show color)
            val layerDrawable = LayerDrawable(arrayOf(colorDrawable, resource))
            // With no transition passed, the layers are set without animation.
            target?.onResourceReady(layerDrawable, null)
            // Returning true tells Glide the target was updated here, so Glide does not also set
            // the plain image.
            return true
        }
        // Without a colour, false lets Glide deliver the image normally.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        onReady?.invoke()
        // false lets Glide go on to show its error or placeholder drawable.
        return false
    }

}
