package app.media

import android.graphics.Bitmap
import app.crop.CropPhotoCategory
import java.io.File

/**
 * Image files kept by the app: creating, saving, copying to the public gallery and clearing them.
 */
interface FilesLocalDataSource {
    fun saveBitmapAsImage(
        fileDir: CropPhotoCategory,
        bitmap: Bitmap,
        mimeType: String,
        compressFormat: Bitmap.CompressFormat,
    ): File?

    fun copyImageToPublicImages(imageFile: File)

    fun copyUriToImageFile(uri: String): File?

    fun createImageFile(mimeType: String?, fileDir: CropPhotoCategory): File?

    fun clearCapturedPhotos()
}
