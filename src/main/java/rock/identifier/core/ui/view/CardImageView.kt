/*
 * A card that holds one full-size image view, set up from XML attributes for an image resource and
 * a scale type. A companion helper loads an ImageContent into that inner view, using a
 * rounded-corner configurer with a small rock placeholder. The image view is built and attached in
 * its property initializer, which runs before the init block, so init can already set the image on
 * it.
 */
package rock.identifier.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ImageView.ScaleType.*
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import app.ui.layout.RoundedCornerConfigurer
import rock.identifier.stone.gem.crystal.mineral.R
import app.dialog2.ImageContent
import app.transform.bindImage

class CardImageView(context: Context, attr: AttributeSet?) : MaterialCardView(context, attr) {
    companion object {
        /**
         * The attribute's integer value is used as an index into this array, so 6 selects
         * CENTER_CROP and 0 selects MATRIX.
         */
        private val scaleTypes: Array<ImageView.ScaleType> = arrayOf(
            MATRIX,
            FIT_XY,
            FIT_START,
            FIT_CENTER,
            FIT_END,
            CENTER,
            CENTER_CROP,
            CENTER_INSIDE
        )

        fun bindImage(view: CardImageView, imageUi: ImageContent) {
            view.imageView.bindImage(
                imageUi,
                RoundedCornerConfigurer(
                    R.drawable.img_rock_placeholder_small,
                    imageUi,
                    view
                )
            )
        }
    }

    /**
     * This must stay declared above init, because Kotlin runs initializers in declaration order
     * and init writes to this view.
     */
    val imageView: AppCompatImageView = AppCompatImageView(context).apply {
        addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    init {
        val a = context.obtainStyledAttributes(attr, R.styleable.CardImageView, 0, 0).also { a ->
            if (a.hasValue(1)) {
                imageView.setImageResource(
                    a.getResourceId(
                        1,
                        0
                    )
                )
            }
            // The scale type changes only when the attribute is present, and any index outside
            // 0..7, including the -1 fallback, gives CENTER_CROP.
            if (a.hasValue(0)) {
                imageView.scaleType = scaleTypes
                    .getOrNull(
                        a.getInt(
                            0,
                            -1
                        )
                    )
                    ?: CENTER_CROP
            }
        }
        // The styled attributes are read in full before recycling, because the TypedArray cannot
        // be used afterwards.
        a.recycle()
    }
}
