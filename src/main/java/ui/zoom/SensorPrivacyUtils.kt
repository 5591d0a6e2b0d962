package ui.zoom

import android.hardware.SensorPrivacyManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Sensor privacy (the system camera switch, Android 12 and later).
 */
object SensorPrivacyUtils {
    /**
     * True when the device has a camera privacy switch that can cut the app off.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun isCameraPrivacyEnabled(sensorPrivacyManager: SensorPrivacyManager?): Boolean =
        sensorPrivacyManager?.supportsSensorToggle(SensorPrivacyManager.Sensors.CAMERA) == true
}
