/*
 * If welveTraRepository reports not yet shown, waits 1.5 s, marks it shown, then sets
 * capturedImageState from false to true.
 */
package app.capture.ui

import kotlinx.coroutines.delay

class PermissionsGrantedTask(private val viewModel: CaptureRockViewModel) {
    suspend fun run() {
        if (viewModel.welveTraRepository.isWelveTraShown()) return

        // If the coroutine is cancelled during this delay, nothing is marked, so the next run
        // tries again.
        delay(1500L)

        viewModel.welveTraRepository.markWelveTraShown()
        viewModel.capturedImageState.compareAndSet(false, true)
    }
}
