package app.crop

/**
 * Target side length in pixels of a resized image; smaller images are enlarged only with [upscale].
 */
data class SizeParams(val sideLength: Int, val upscale: Boolean = false)
