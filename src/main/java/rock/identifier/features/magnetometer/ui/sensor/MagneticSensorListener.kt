/*
 * Turns each magnetometer event into one strength value and passes it to the callback, holding the
 * sensor manager, the default field sensor and a registration flag for the code that registers it.
 */
package rock.identifier.features.magnetometer.ui.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/** Reports the magnetic field's strength (µT) to [callback]; the fragment registers it while started. */
class MagneticSensorListener(context: Context, private val callback: (Float) -> Unit) : SensorEventListener {
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Null on devices without a magnetic field sensor.
     */
    val magneticSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    var isRegistered = false

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        // Strength is the length of the field vector: values 3, 4 and 12 give 13.
        callback(sqrt(x * x + y * y + z * z))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
