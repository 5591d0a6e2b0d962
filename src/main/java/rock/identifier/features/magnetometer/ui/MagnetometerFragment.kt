/*
 * Shows the magnetometer screen. setupViews wires a MagneticSensorListener to a callback that
 * holds the binding, fills the rocks list from a string array and ties the divider's visibility to
 * the scroll position. Sensor registration follows the visible lifecycle: onStart registers the
 * listener, and onStop and onDestroyView unregister it. The listener's isRegistered flag keeps
 * each step from running twice. onDestroyView also drops the listener and animator references so
 * they do not outlive the view.
 */
package rock.identifier.features.magnetometer.ui

import rock.identifier.features.magnetometer.ui.adapter.MagneticRocksAdapter
import android.animation.ValueAnimator
import android.hardware.SensorManager
import androidx.core.view.isVisible
import app.navigation.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import rock.identifier.features.magnetometer.ui.insets.InsetsUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import rock.identifier.features.magnetometer.ui.databinding.FragmentMagnetometerBinding
import rock.identifier.features.magnetometer.ui.sensor.MagneticSensorListener
import rock.identifier.stone.gem.crystal.mineral.R

class MagnetometerFragment : BaseFragment<MagnetometerViewModel>(R.layout.fragment_magnetometer) {
    private val binding by viewBinding(FragmentMagnetometerBinding::bind)

    override val viewModel by viewModel<MagnetometerViewModel>()

    override fun setupSystemBars() = InsetsUtils.setupEdgeToEdge(this)

    override fun onBottomInsetChanged(insets: Int) = InsetsUtils.applyWindowPadding(this)

    override fun setupViews() {
        // onStart registers the listener only if it already exists; while this field is null,
        // onStart does nothing.
        magneticListener = MagneticSensorListener(requireContext(), MagneticFieldCallback(this, binding))

        binding.magnetometerTitleBar.setOnBackClickListener {
            viewModel.onBackClicked()
        }

        val adapter = MagneticRocksAdapter(viewModel::onMagneticRockClicked)
        binding.magnetometerRocksRecyclerView.adapter = adapter
        // The rock names come straight from the string resource and are submitted once, when the
        // views are set up.
        adapter.submitList(resources.getStringArray(R.array.magnetometer_rocks).asList())

        binding.scrollView.apply {
            // The divider is shown only while the content is scrolled down
            binding.divider.isVisible = this.scrollY > 0
            // The scroll listener fires only on later scroll changes, so the line above sets the
            // starting state, for example when a scrolled position is restored.
            setOnScrollChangeListener(DividerScrollListener(this@MagnetometerFragment, binding))
        }
    }

    private var magneticListener: MagneticSensorListener? = null
    private var animator: ValueAnimator? = null

    override fun onDestroyView() {
        magneticListener?.let {
            if (it.isRegistered) {
                it.isRegistered = false
                it.sensorManager.unregisterListener(it)
            }
        }
        magneticListener = null
        animator = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        magneticListener?.let {
            if (!it.isRegistered) {
                it.isRegistered = true
                // If the device has no magnetic sensor, the flag is still set to true but nothing
                // is registered.
                it.magneticSensor?.let { sensor ->
                    it.sensorManager.registerListener(it, sensor, SensorManager.SENSOR_DELAY_NORMAL)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Any running animation is stopped while the fragment is not visible.
        animator?.cancel()
        magneticListener?.let {
            if (it.isRegistered) {
                it.isRegistered = false
                it.sensorManager.unregisterListener(it)
            }
        }
    }

    fun onLayoutReady() = Unit
}
