/*
 * Decodes an image from a path or a URI in two passes: the first reads only its size to pick a
 * power-of-two sample size, and the second reads the pixels. It then shrinks the result to fit
 * MAX_SIDE, compresses it to JPEG and Base64-encodes it on the IO dispatcher. Any failure is
 * logged and turns into null.
 */
package app.imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import app.logging.Logger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the avatar through the content resolver, scales it down so its longer side is at most
 * [MAX_SIDE] pixels and encodes it as JPEG in Base64 (no line breaks).
 */
class AvatarImagingService(private val context: Context) : ImagingService {

    override suspend fun encodeToBase64(uri: String): String? = withContext(Dispatchers.IO) {
        runCatching {
            // First pass reads only the size, to pick a sample size that keeps memory low.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            open(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
            var sampleSize = 1
            // Doubling stops once halving again would drop the longer side below MAX_SIDE.
            // Example: 3000x2000 gives sample sizes 2 and then 4, and stops because 3000/8=375.
            // The decoded width is then about 750. When the size can't be read, the bounds stay 0
            // and the sample size stays 1.
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2
            }
            val decoded = open(uri).use {
                BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            } ?: error("Not an image: $uri")
            // The scale is below 1 only when the longer side exceeds 512, so smaller images are
            // never enlarged. coerceAtLeast(1) keeps a very thin image at least one pixel wide or
            // high.
            val scale = MAX_SIDE.toFloat() / maxOf(decoded.width, decoded.height)
            val bitmap = if (scale < 1f) {
                Bitmap.createScaledBitmap(
                    decoded,
                    (decoded.width * scale).toInt().coerceAtLeast(1),
                    (decoded.height * scale).toInt().coerceAtLeast(1),
                    true
                ).also { decoded.recycle() }
            } else {
                decoded
            }
            val bytes = ByteArrayOutputStream().use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)
                out.toByteArray()
            }
            // This is safe because the JPEG bytes are already copied out of the stream.
            bitmap.recycle()
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        }.onFailure {
            Logger.broadcaster.error(it)
        }.getOrNull()
    }

    /**
     * A string starting with "/" is read as a file path; anything else is parsed as a URI. If the
     * resolver returns null, an exception is thrown, which runCatching turns into the null result.
     */
    private fun open(uri: String): InputStream =
        if (uri.startsWith("/")) {
            File(uri).inputStream()
        } else {
            context.contentResolver.openInputStream(Uri.parse(uri)) ?: error("Can't open $uri")
        }

    private companion object {
        const val MAX_SIDE = 512
        const val QUALITY = 90
    }
}
