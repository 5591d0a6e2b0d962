/*
 * Enumerates the device cameras through Camera2's CameraManager and groups the front and back ones
 * into CameraInfoSides with their JPEG output sizes. Sizes are put in portrait order, and the
 * widest and narrowest are kept as the max and min resolution. Failures are logged rather than
 * thrown, so callers always get a result, possibly with empty lists.
 */
package app.camera3

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import app.camera4.CameraInfo
import app.camera4.CameraInfoSides
import app.camera4.CameraSize
import app.camera4.LensFacing
import app.logging.Logger

class CameraInfoProvider(private val context: Context) :
    CameraInfoSource {

    class CameraInfoException(msg: String, cause: Throwable) : Exception(msg, cause)
    
    override fun hasFlash(): Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)    

    override fun getCameraInfo(): CameraInfoSides {
        val front = ArrayList<CameraInfo>()
        val back = ArrayList<CameraInfo>()

        try {
            val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

            for (cameraId in manager.cameraIdList) {
                val characteristics = manager.getCameraCharacteristics(cameraId)
                val cameraFacing = characteristics.get(CameraCharacteristics.LENS_FACING)

                // The map swaps dimensions so that width is the shorter side, so 4032x3024 becomes
                // CameraSize(3024, 4032), while a square size keeps its order.
                val cameraSizes = characteristics
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?.getOutputSizes(ImageFormat.JPEG)
                    ?.map { size ->
                        if (size.width < size.height)
                            CameraSize(size.width, size.height)
                        else
                            CameraSize(size.height, size.width)
                    }
                    ?: emptyList()

                // Cameras with no JPEG sizes are skipped, which also keeps maxBy and minBy from
                // throwing on an empty list.
                if (cameraSizes.isEmpty()) {
                    continue
                }

                val maxResolution = cameraSizes.maxBy { it.width }
                val minResolution = cameraSizes.minBy { it.width }

                // Cameras with any other or a missing facing value are dropped.
                when (cameraFacing) {
                    CameraCharacteristics.LENS_FACING_FRONT -> {
                        front.add(CameraInfo(LensFacing.FRONT, cameraSizes, maxResolution, minResolution))
                    }

                    CameraCharacteristics.LENS_FACING_BACK -> {
                        back.add(CameraInfo(LensFacing.BACK, cameraSizes, maxResolution, minResolution))
                    }
                }
            }
        } catch (e: Exception) {
            Logger.broadcaster.error(CameraInfoException("Get Camera info exception", e))
        }

        return CameraInfoSides(front, back)
    }
}
