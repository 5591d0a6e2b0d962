/*
 * Image-request setup for a CardImageView that rounds the image to match the card. A placeholder
 * is added when one is configured and the content is not NoImage.
 */
package app.ui.layout

import androidx.annotation.DrawableRes
import app.dialog2.ImageContent
import app.transform.ImageRequest
import app.transform.ImageTransform
import rock.identifier.core.ui.view.CardImageView

    internal class RoundedCornerConfigurer(
        @DrawableRes private val placeholderRes: Int,
        private val scaleType: ImageContent,
        private val cardView: CardImageView
    ) : (ImageRequest) -> Unit {

        override fun invoke(request: ImageRequest) {
            // A placeholder is only shown when there is an image to load
            if (placeholderRes != 0 && scaleType != ImageContent.NoImage) {
                request.placeholder(placeholderRes)
            }
            val radius = cardView.radius
            // The card's radius is read at request time and used for all four corners, so the
            // image edges follow the card's current rounding.
            request.transform(ImageTransform.CornersCenterCrop(radius, radius, radius, radius))
        }
    }
