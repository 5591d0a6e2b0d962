/*
 * Compresses an image file to a given side length at quality 85 and uploads the bytes through the
 * task queue. The upload is sent with the query, the file's name and the media type. The queue's
 * Result is returned as it is.
 */
package app.recognition.upload

import app.crop.CompressionParams
import app.crop.ImageCropCompressParams
import app.crop.SizeParams
import app.imaging.ImageCropUtils
import app.recognition.data.TaskQueue
import app.recognition.model.CompressedImage
import app.recognition.model.MineralQuery
import java.io.File

class UploadRockBigImageUseCaseImpl(
    private val recognitionImageRemoteDataSource: TaskQueue,
    private val imageCropUtils: ImageCropUtils
): UploadRockBigImageUseCase {

        override suspend fun invoke(
            mineralQuery: MineralQuery,
            filePath: String,
            size: Int,
            compressionParams: CompressionParams,
        ): Result<Unit> {
            val sizeParams= SizeParams(sideLength = size)
            val params = ImageCropCompressParams(
                resizeParams = sizeParams,
                compressionParams = compressionParams,
                quality = 85
            )

            val compressedBytes = imageCropUtils.compressRegion(filePath, null, params)

            // A failed compression becomes a Result.failure instead of an exception, so callers
            // handle every outcome through one Result.
            if (compressedBytes == null) {
                return Result.failure(IllegalStateException("Can't get bitmap bytes for upload for: $filePath"))
            }

            return recognitionImageRemoteDataSource.uploadBigImage(
                mineralQuery, CompressedImage(
                    data = compressedBytes,
                    name = File(filePath).name,
                    mediaType = compressionParams.mediaType
                )
            )
        }
}
