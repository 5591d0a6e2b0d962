/*
 * Decodes a square crop of an image file at reduced resolution, turns it upright by its EXIF
 * orientation, scales it to a target side length and compresses it to bytes. compressRegion calls
 * crop, which calls decodeCropRegion. That method builds an orientation matrix, maps the requested
 * crop through the inverse of that matrix into stored-pixel coordinates, and decodes only that
 * region with a power-of-two sample size. crop then appends the resize scale to the same matrix,
 * so orientation and scaling happen in one bitmap copy. compressFile skips cropping and compresses
 * the whole decoded file.
 */
package app.imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import android.util.Size
import app.crop.DecodedCropRegion
import app.crop.ImageCropCompressParams
import app.crop.SizeParams
import app.crop.ImageSource
import app.imageutil.compressBitmap
import app.imageutil.clampRectToImage
import app.imageutil.mapRectInverse
import app.logging.Logger
import kotlin.math.min

class RegionImageCompressor(private val imageSizeUtils: ImageSizeUtils): ImageCropUtils {

    override fun compressFile(
        filePath: String,
        compressParams: ImageCropCompressParams
    ): ByteArray? = filePath.let {
        // Returns null from compressFile itself when the file can't be decoded, so there is
        // nothing to compress or recycle.
        BitmapFactory.decodeFile(it)?: return null

    }.let {
        val result = compressBitmap(
            it,
            compressParams.compressionParams,
            compressParams.quality
        )
        it.recycle()

        result
    }

    override fun compressRegion(
        filePath: String,
        cropRegion: Rect?,
        compressParams: ImageCropCompressParams
    ): ByteArray? {
        val decodeSource = ImageSource.Filepath(filePath)
        
        val resizeParams = compressParams.resizeParams

        // The minimum decode size is a square of the target side length, so sampling never shrinks
        // the region below the output size.
        val bitmap = crop(
            decodeSource,
            Size(resizeParams.sideLength, resizeParams.sideLength),
            cropRegion,
            resizeParams
        )
        if(bitmap == null) {
            return null
        }
        val result = compressBitmap(
            bitmap,
            compressParams.compressionParams,
            compressParams.quality
        )
        bitmap.recycle()

        return result
    }

    private fun decodeCropRegion(
        decodeSource: ImageSource,
        minSize: Size,
        cropRegion: Rect?
    ): DecodedCropRegion? {

        // A null crop is allowed, but a non-square rectangle throws rather than returning null.
        val isSquare = cropRegion == null || cropRegion.width() == cropRegion.height()
        if (!isSquare) {
            throw IllegalArgumentException("cropRegion parameter must be either null or a square rectangle")
        }

        // Only file paths are handled; an InputStream source throws here, before any decoder is
        // created.
        val decodeSourceFilePath = when (decodeSource) {
            is ImageSource.Filepath -> {
                decodeSource.filepath
            }
            is ImageSource.InputStream -> {
                throw NullPointerException()
            }
        }

        val bitmapRegionDecoder = BitmapRegionDecoder.newInstance(
            decodeSourceFilePath,
            false
        )

        // A null decoder makes decodeCropRegion, crop and compressRegion all return null.
        if (bitmapRegionDecoder == null) {
            return null
        }

        val imageSize = when (decodeSource) {
            is ImageSource.Filepath -> {
                // The size comes from the file header without rotation, which matches the stored
                // pixel layout the region decoder works on.
                imageSizeUtils.readSize(decodeSource)
            }
            is ImageSource.InputStream -> {
                throw NullPointerException()
            }
        }

        val exifOrientation = when (decodeSource) {
            is ImageSource.Filepath -> {
                ExifInterface(decodeSourceFilePath)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            }
            is ImageSource.InputStream -> {
                throw NullPointerException()
            }
        }

        // Each case maps stored pixels to upright ones; the translate after a rotation or flip
        // moves the image back into positive coordinates.
        val matrix = Matrix().apply {
            // An undefined or unlisted orientation value matches no case and leaves the identity
            // matrix, so the image is used as stored.
            when (exifOrientation) {
                ExifInterface.ORIENTATION_NORMAL -> {
                    // do nothing
                }
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    postRotate(90f)
                    // Example: a 4000x3000 stored image rotated 90 degrees spans x from -3000 to
                    // 0, so shifting by the height 3000 gives an upright 3000x4000 frame.
                    postTranslate((imageSize.height).toFloat(), 0f)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    postRotate(180f)
                    postTranslate(imageSize.width.toFloat(), imageSize.height.toFloat())
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    postRotate(270f)
                    postTranslate(0f, imageSize.width.toFloat())
                }
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    postScale(-1f, 1f)
                    postTranslate(imageSize.width.toFloat(), 0f)
                }
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    postScale(1f, -1f)
                    postTranslate(0f, imageSize.height.toFloat())
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    postRotate(90f)
                    postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    postRotate(-90f)
                    postScale(-1f, 1f)
                    postTranslate((imageSize.height).toFloat(), (imageSize.width).toFloat())
                }
            }/*when*/
        }/*matrix*/

        val nonOrientedCropRegion = when(cropRegion) {
            null -> {
                // Example: a 4000x3000 image gives minDimension 3000, left 500 and top 0, so the
                // rect is (500, 0, 3500, 3000). A centered square stays centered under any of
                // these rotations or flips, so it needs no mapping.
                val minDimension = min(imageSize.width, imageSize.height)
                val left = (imageSize.width - minDimension) / 2
                val top = (imageSize.height - minDimension) / 2
                Rect(
                    left,
                    top,
                    left + minDimension,
                    top + minDimension
                )
            }
            else -> {
                // A given crop is treated as upright coordinates. It is mapped back into
                // stored-pixel space and kept inside the image before decoding.
                clampRectToImage(mapRectInverse(matrix, cropRegion), imageSize)
            }
        }

        val options = BitmapFactory.Options()

        var regionSize = Size(nonOrientedCropRegion.width(), nonOrientedCropRegion.height())
        // Example: a 3000-pixel region with minSize 1080 halves once to 1500, which fits, so the
        // sample size becomes 2. The next halving to 750 does not fit, so the sample size stays 2.
        var inSampleSize = 1
        fun Size.halve() = Size(width / 2, height / 2)
        fun Size.fitsRequestedDensity(desired: Size) = !(width < desired.width || height < desired.height)
        // Largest power-of-two sample size that keeps the decoded region at least minSize
        while(regionSize.halve().fitsRequestedDensity(minSize)) {
            regionSize = regionSize.halve()
            inSampleSize *= 2
        }

        options.inSampleSize = inSampleSize

        // Decodes only the cropped rectangle, still in stored orientation; the matrix is returned
        // with it so crop can apply the rotation afterwards.
        val originalBitmap = bitmapRegionDecoder.decodeRegion(nonOrientedCropRegion, options)

        Logger.tag("ImageCropUtils")

        Logger.debug("""
            decodeCropRegion:
            cropRegion=$cropRegion
            minSize=$minSize
            nonOrientedCropRegion=$nonOrientedCropRegion
            originalBitmap=(${bitmapRegionDecoder.width}, ${bitmapRegionDecoder.height})
            squareBitmap=(${originalBitmap.width}, ${originalBitmap.height}""".trimIndent()
        )

        // The decoder is released once the region is decoded; the bitmap it returned is kept and
        // passed on.
        bitmapRegionDecoder.recycle()

        return DecodedCropRegion(originalBitmap, matrix)
    }

    /**
     * @param cropRegion
     * if null, the cropping rect is dynamically calculated to be the largest centered square rect,
     * otherwise, must be a square rect
     */
    private fun crop(
        decodeSource: ImageSource,
        minSize: Size,
        cropRegion: Rect?,
        resizeParams: SizeParams
    ): Bitmap? {
        val startTime = System.currentTimeMillis()

        val decodedRegion = decodeCropRegion(
            decodeSource,
            minSize,
            cropRegion
        )
        if(decodedRegion == null) {
            return null
        }

        val decodingTime = System.currentTimeMillis()

        val sideLength = resizeParams.sideLength
        val upscale = resizeParams.upscale
        val originalBitmap = decodedRegion.bitmap
        val matrix = decodedRegion.matrix

        // Example: a decoded width of 1500 with sideLength 1080 gives scaleFactor 0.72. A width
        // below sideLength is only enlarged when upscale is set. The region is square, so the
        // width alone sets the factor.
        if(upscale || originalBitmap.width > sideLength) {
            val scaleFactor = sideLength.toFloat() / originalBitmap.width
            
            Logger.tag("ImageCropUtils")
            Logger.debug("crop: scaleFactor=$scaleFactor")
            
            // The scale is appended after the orientation steps, so a single createBitmap applies
            // both.
            matrix.postScale(scaleFactor, scaleFactor)
        }

        val result: Bitmap
        // With normal orientation and no resize the matrix is identity, so the decoded bitmap is
        // reused without a copy. Otherwise the source is recycled once the transformed copy
        // exists.
        if (!matrix.isIdentity) {
            result = Bitmap.createBitmap(
                originalBitmap,
                0,
                0,
                originalBitmap.width,
                originalBitmap.height,
                matrix,
                true
            )
            originalBitmap.recycle()
        } else {
            result = originalBitmap
        }

        val scaleTime = System.currentTimeMillis()

        Logger.tag("ImageCropUtils")
        Logger.debug("""
            crop
            sizeParams=$resizeParams
            transformedBitmap=(${result.width}, ${result.height})
            decodingTime=${decodingTime - startTime}
            scaleTime=${scaleTime - decodingTime}""".trimIndent()
        )

        return result
    }
}
