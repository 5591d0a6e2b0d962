package app.imaging

import android.graphics.Rect
import app.crop.ImageCropCompressParams

/** Encodes an image file, whole or a square region of it, to compressed bytes. */
interface ImageCropUtils {
    fun compressFile(filePath: String, compressParams: ImageCropCompressParams): ByteArray?

    /** [cropRegion] null: the centred square. */
    fun compressRegion(filePath: String, cropRegion: Rect?, compressParams: ImageCropCompressParams): ByteArray?
}
