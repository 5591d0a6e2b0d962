package app.crop

import android.graphics.Bitmap

/**
 * Output format of a compressed image with its MIME type.
 */
enum class CompressionParams(val format: Bitmap.CompressFormat, val mimeType: String) {
    JPEG(Bitmap.CompressFormat.JPEG, "image/jpeg"),
    WEBP(Bitmap.CompressFormat.WEBP, "image/webp");

    /** Same as [mimeType]; the upload code names it so. */
    val mediaType: String
        get() = mimeType
}
