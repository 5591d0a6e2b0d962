/*
 * Click handler whose behaviour depends on action. With 0 it runs the fragment's back handling.
 * Any other value moves capturedImageState from true to false and leaves it unchanged if it is
 * already false.
 */
package app.capture.ui

import android.view.View
import rock.identifier.features.identification.ui.capture.CaptureRockFragment

class CaptureRockClickListener(
    private val fragment: CaptureRockFragment,
    private val action: Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.handleBack()
            }
            else -> {
                val viewModel = fragment.viewModel
                viewModel.capturedImageState.compareAndSet(true, false)
            }
        }
    }
}
