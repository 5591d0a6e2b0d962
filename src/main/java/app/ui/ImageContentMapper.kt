package app.ui

import app.dialog2.ImageContent
import app.dialog2.ImageSource

/**
 * An image path as stored by the app: null means no image, a file path (the user's own photo) is
 * loaded from disk, anything else is a path or URL on the CDN.
 */
fun String?.toImageContent(): ImageContent = when {
    this == null -> ImageContent.NoImage
    startsWith("/") || startsWith("file:") || startsWith("content:") -> ImageContent.ImageComplex(ImageSource.Local(this))
    else -> ImageContent.ImageComplex(ImageSource.Remote(this))
}
