package app.crop

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Holds the decoded Bitmap of the crop region together with its Matrix.
 */
data class DecodedCropRegion(val bitmap: Bitmap, val matrix: Matrix)
