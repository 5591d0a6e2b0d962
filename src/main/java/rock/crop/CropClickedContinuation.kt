/*
 * Crops the chosen region from the full-size photo on the IO dispatcher, then hands the cropped
 * file to the view model for the limit check and navigation.
 */
package rock.crop

import android.graphics.Rect
import android.util.Size
import app.imageutil.minSideOfSize
import app.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Scales the crop region from the shown image size up to the original image before cropping.
internal suspend fun CropRockImageViewModel.cropClicked(imagePath: String, imageSize: Size, cropRegion: Rect) {
    val originalImageSize = imageSizeUtils.readSizeFromPath(imagePath)
    // Integer division gives a whole-number factor: if minSideOfSize returns 3000 for the original
    // and 750 for the shown size, (3000 + 1) / 750 = 4.
    val inSampleSize = (minSideOfSize(originalImageSize) + 1) / minSideOfSize(imageSize)
    val upScaledCropRegion = Rect(cropRegion)
    upScaledCropRegion.top *= inSampleSize
    upScaledCropRegion.left *= inSampleSize
    upScaledCropRegion.right *= inSampleSize
    upScaledCropRegion.bottom *= inSampleSize
    Logger.debug("onCropClicked: originalImageSize=$originalImageSize inSampleSize=$inSampleSize upScaledCropRegion=$upScaledCropRegion resizeParam=${resizeParam.value}")

    val croppedImageFile = withContext(Dispatchers.IO) {
        saveCroppedAndCompressedImageFileUseCase.cropAndCompress(imagePath, resizeParam.value, upScaledCropRegion)
    }
    // A null file means cropping produced nothing; the method returns with no analytics event and
    // no navigation.
    if (croppedImageFile == null) return

    trackerCaptureRockAnalyticEvents.logPhotoDone()
    processCroppedFile(croppedImageFile)
}
