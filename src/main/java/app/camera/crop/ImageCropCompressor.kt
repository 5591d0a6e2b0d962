package app.camera.crop

import android.graphics.Rect
import app.crop.CompressionParams
import app.crop.CropPhotoCategory
import java.io.File

/**
 * Crops the image at a file path to a Rect, scales it to the shorter side and saves it compressed.
 */
interface ImageCropCompressor {
    suspend fun cropAndCompress(
        filePath: String,
        shorterSide: Int,
        cropArea: Rect,
        category: CropPhotoCategory = CropPhotoCategory.CROPPED_PHOTOS,
        compress: CompressionParams = CompressionParams.WEBP,
    ): File?
}
