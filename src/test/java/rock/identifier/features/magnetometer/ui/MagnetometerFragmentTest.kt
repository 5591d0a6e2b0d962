/*
 * Registers a magnetic-field sensor with Robolectric's SensorManager shadow, checks the first
 * listed rock, then pushes one sensor event and reads the gauge. The order matters: the sensor is
 * added, the fragment is committed and resumed, and only then is the event sent. The event goes
 * only to listeners registered by that point.
 */
package rock.identifier.features.magnetometer.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.launchMainScreen
import rock.identifier.features.magnetometer.ui.view.MagnetometerView
import rock.identifier.stone.gem.crystal.mineral.R

/** The magnetometer launched alone: it lists the magnetic rocks, and the magnetic sensor's reading moves the gauge. */
@RunWith(RobolectricTestRunner::class)
class MagnetometerFragmentTest : StandInBackendTest() {

    @Test
    fun sensorReadingMovesTheGauge() {
        val activity = launchMainScreen().requireActivity()
        val sensors = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensors).addSensor(sensor)
        val fragment = MagnetometerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        awaitMain { fragment.isResumed }
        val rocks = fragment.requireView().findViewById<RecyclerView>(R.id.magnetometerRocksRecyclerView)!!
        awaitMain { rocks.childCount > 0 }
        assertEquals("Magnetite", (rocks.getChildAt(0) as TextView).text.toString())

        // The field vector is (300, 400, 0), whose length is sqrt(300² + 400²) = sqrt(250000) =
        // 500, the value the gauge must hold within 0.01.
        val event = SensorEventBuilder.newBuilder().setSensor(sensor)
            .setValues(floatArrayOf(300f, 400f, 0f)).setTimestamp(1L).build()
        shadowOf(sensors).sendSensorEventToListeners(event)

        val gauge = fragment.requireView().findViewById<MagnetometerView>(R.id.magnetometerView)!!
        // The gauge is read straight after the send, with no wait.
        assertEquals(500f, gauge.magneticValue, 0.01f)
    }
}
