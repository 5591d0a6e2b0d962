/*
 * Shared image-request setup for gallery pages: a placeholder color and drawable, a cross-fade
 * when the image arrives, and the big size.
 */
package app.gallery.ui

import app.transform.ImageRequest
import app.transform.ImageSize
import app.transform.TransitionType
import rock.identifier.stone.gem.crystal.mineral.R

internal val GalleryImageLoaderConfig = { request: ImageRequest ->
    request.backgroundColor = R.color.gallery_image_placeholder
    request.placeholder(R.drawable.img_rock_placeholder_gallery)
    request.transitionType = TransitionType.CROSS_FADE
    request.imageSize = ImageSize.BIG
}
