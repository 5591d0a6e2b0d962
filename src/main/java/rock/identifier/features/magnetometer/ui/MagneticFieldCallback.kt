package rock.identifier.features.magnetometer.ui

import rock.identifier.features.magnetometer.ui.databinding.FragmentMagnetometerBinding

/** Moves the gauge to each field strength (µT) the sensor reports. */
class MagneticFieldCallback(
    private val fragment: MagnetometerFragment,
    private val binding: FragmentMagnetometerBinding,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        if (fragment.view != null) binding.magnetometerView.magneticValue = value
    }
}
