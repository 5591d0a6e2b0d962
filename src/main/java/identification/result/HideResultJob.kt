package identification.result

import kotlinx.coroutines.delay
import rock.identifier.features.identification.ui.result.IdentificationResultViewModel

internal class HideResultJob(private val viewModel: IdentificationResultViewModel) {
    // Shows the wait alert once 30 seconds have passed
    suspend operator fun invoke() {
        // If the calling coroutine is cancelled within 30 seconds, the alert is never shown.
        delay(30000L)
        viewModel.showMessage(IdentificationWaitAlert.WAIT_ALERT)
    }
}
