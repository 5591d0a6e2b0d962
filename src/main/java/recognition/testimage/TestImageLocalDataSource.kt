/*
 * Times how long it takes to encode a bundled asset image as lossless WebP and write it to a
 * temporary file. On the IO dispatcher it creates the file, decodes the asset and times only the
 * write. It then deletes the file and returns the elapsed milliseconds.
 */
package recognition.testimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.crop.CropPhotoCategory
import app.media.FilesLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.measureTime

private const val TEST_IMAGE_NAME = "test.jpg"

internal class TestImageLocalDataSource(
    private val context: Context,
    private val filesLocalDataSource: FilesLocalDataSource,
) : SpeedMeter {
    override suspend fun getTimeMsCompressTestImage(): Long {
        return withContext(Dispatchers.IO) {

            var result = 0L
            var testFile = filesLocalDataSource.createImageFile(
                mimeType = "image/webp",
                fileDir = CropPhotoCategory.TEMP,
            )
            // When no file can be created, 0 is returned without timing anything, so callers can't
            // tell this apart from a very fast run.
            if (testFile == null) {
                return@withContext result
            }

            // The asset is decoded before the timed block, so decoding time never counts toward
            // the result.
            val originalBitmap = context.assets.open(TEST_IMAGE_NAME).buffered().use { BitmapFactory.decodeStream(it) }

            // Times opening the output file, the lossless WebP encoding and closing the file.
            val duration = measureTime {
                testFile.outputStream().use { outputStream ->
                    originalBitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 90, outputStream)
                }
            }
            // Truncates to whole milliseconds, so a run of 12.9 ms is reported as 12.
            result = duration.inWholeMilliseconds
            // Removes the temporary file once timing is done; the boolean result of the delete is
            // ignored.
            testFile.delete()
            return@withContext result
        }
    }
}
