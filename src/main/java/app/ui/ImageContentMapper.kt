package app.ui

import app.dialog2.ImageContent
import app.dialog2.ImageSource
import java.io.File

/**
 * An image path as stored by the app: null means no image, a file on the device (the user's own
 * photo) is loaded from disk, anything else is a path or URL on the CDN (server paths such as
 * "/obj-image/wiki/quartz" start with "/" too).
 */
fun String?.toImageContent(): ImageContent = when {
    this == null -> ImageContent.NoImage
    startsWith("file:") || startsWith("content:") || File(this).isFile -> ImageContent.ImageComplex(ImageSource.Local(this))
    else -> ImageContent.ImageComplex(ImageSource.Remote(this))
}
