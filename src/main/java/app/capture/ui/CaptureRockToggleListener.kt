/*
 * Click handler that moves capturedImageState by action. With 0 it goes from false to true, and
 * any other value goes from true to false. compareAndSet leaves the state alone when it already
 * differs from the expected value, so repeated clicks change nothing.
 */
package app.capture.ui

import android.view.View
import rock.identifier.features.identification.ui.capture.CaptureRockFragment

class CaptureRockToggleListener(
    private val fragment: CaptureRockFragment,
    private val action: Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val viewModel = fragment.viewModel
                viewModel.capturedImageState.compareAndSet(false, true)
            }
            else -> {
                val viewModel = fragment.viewModel
                viewModel.capturedImageState.compareAndSet(true, false)
            }
        }
    }
}
