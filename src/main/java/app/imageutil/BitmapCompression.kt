/*
 * Turns a bitmap into encoded bytes in the format picked by CompressionParams and logs how long
 * encoding took. WEBP goes through the native encoder first and falls back to Bitmap.compress.
 * centerCropSquare separately cuts the largest centered square and scales it to 480×480.
 */
package app.imageutil

import android.graphics.Bitmap
import app.crop.CompressionParams
import app.logging.Logger
import java.io.ByteArrayOutputStream
import rock.identifier.core.utils.image.NativeUtils

fun compressBitmap(bitmap: Bitmap, compressionParams: CompressionParams, quality: Int): ByteArray {
    val start = System.currentTimeMillis()
    val data = when (compressionParams) {
        CompressionParams.WEBP -> try {
            NativeUtils.encodeWebp(bitmap, quality)
        } catch (e: IllegalStateException) {
            compressToBytes(bitmap = bitmap, format = compressionParams.format, quality = quality)
        }

        else -> compressToBytes(bitmap = bitmap, format = compressionParams.format, quality = quality)
    }
    val end = System.currentTimeMillis()

    Logger.broadcaster.run {
        setTag("Bitmap.compress")
        verbose(
            """
        compress
        compressionParams=$compressionParams
        quality=$quality
        encodingTime=${end - start}
    """.normalizeWords()
        )
    }
    return data
}

/** The lines of this text, trimmed, blank ones left out, joined by single spaces. */
private fun String.normalizeWords(): String =
    lineSequence().map { it.trim() }.filter { it.isNotBlank() }.joinToString(separator = " ")

private fun compressToBytes(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): ByteArray {
    // 151200 is only the starting buffer capacity; the stream grows past it as needed.
    return ByteArrayOutputStream(151200)
        .use { bos ->
            bitmap.compress(format, quality, bos)
            bos.toByteArray()
        }
}

fun centerCropSquare(bitmap: Bitmap): Bitmap {
    val size = minOf(bitmap.width, bitmap.height)
    // For a 640×480 bitmap the side is 480, dx is 80 and dy is 0, so the crop is centered
    // horizontally.
    val dx = (bitmap.width - size) / 2
    val dy = (bitmap.height - size) / 2

    val centerCropped = Bitmap.createBitmap(
        bitmap,
        dx,
        dy,
        size,
        size
    )
    val scaled = Bitmap.createScaledBitmap(
        centerCropped,
        480,
        480,
        true
    )

    // createBitmap can return its source when the crop covers all of it, and createScaledBitmap
    // can return its input when the size already matches. Only a true intermediate is recycled, so
    // neither the caller's bitmap nor the result is freed.
    if (centerCropped !== bitmap && centerCropped !== scaled) {
        centerCropped.recycle()
    }
    return scaled
}
