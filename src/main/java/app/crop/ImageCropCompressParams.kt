/*
 * Bundles resize, compression and quality settings for cropping and compressing.
 */
package app.crop

data class ImageCropCompressParams(
    val resizeParams: SizeParams,
    val compressionParams: CompressionParams,
    val quality: Int
)
