/*
 * Crops a region out of an image file, resizes and compresses it, decodes the bytes into a bitmap
 * and saves that bitmap as an image file in the category's directory. cropAndCompress runs these
 * steps in order, takes a monotonic time mark before each one and logs its duration in
 * milliseconds as a warning.
 */
package app.camera.crop

import android.graphics.BitmapFactory
import android.graphics.Rect
import app.crop.CompressionParams
import app.crop.ImageCropCompressParams
import app.crop.SizeParams
import app.imaging.ImageCropUtils
import app.logging.Logger
import app.media.FilesLocalDataSource
import app.session.Sync
import java.io.File
import kotlin.time.TimeSource
import app.crop.CropPhotoCategory

class ImageCropOperation(
    private val imageCropUtils: ImageCropUtils,
    private val filesLocalDataSource: FilesLocalDataSource,
    private val userSettingsRepository: Sync,
): ImageCropCompressor {

    override suspend fun cropAndCompress(
        filePath: String,
        shorterSide: Int,
        cropArea: Rect,
        category: CropPhotoCategory,
        compress: CompressionParams
    ): File? {
        // Quality is fixed at 100, whatever the compression params hold, and the side length comes
        // straight from shorterSide.
        val imageCropCompressParams = ImageCropCompressParams(
            resizeParams = SizeParams(sideLength = shorterSide),
            compressionParams = compress,
            quality = 100
        )
        Logger.broadcaster.warn("minSide=$shorterSide cropRegion=$cropArea " +
            "params=$imageCropCompressParams")
        val time0 = TimeSource.Monotonic.markNow()
        val result = imageCropUtils.compressRegion(
            filePath = filePath,
            cropRegion = cropArea,
            compressParams = imageCropCompressParams
        )
        val cropTime = time0.elapsedNow()
        Logger.broadcaster.warn("cropAndCompressToBytes: ${cropTime.inWholeMilliseconds} ms")

        // A null crop result becomes an empty array, which decodeByteArray cannot decode, so
        // croppedBitmap then comes back null.
        val bytes = result ?: byteArrayOf()
        val time1 = TimeSource.Monotonic.markNow()
        val croppedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val decodeTime = time1.elapsedNow()
        Logger.broadcaster.warn("BitmapFactory.decodeByteArray: ${decodeTime.inWholeMilliseconds} ms")

        val time2 = TimeSource.Monotonic.markNow()
        // With a null bitmap the method returns null before anything is saved; otherwise it
        // returns whatever saveBitmapAsImage gives back.
        val result2 = filesLocalDataSource.saveBitmapAsImage(
            fileDir = category,
            bitmap = croppedBitmap ?: return null,
            mimeType = compress.mimeType,
            compressFormat = compress.format
        )
        val saveTime = time2.elapsedNow()
        Logger.broadcaster.warn("saveBitmapToFile: ${saveTime.inWholeMilliseconds} ms")

        return result2
    }
}
