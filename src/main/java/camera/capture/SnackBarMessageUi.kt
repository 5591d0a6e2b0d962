package camera.capture

import app.dialog2.SnackBarMessage
import app.dialog2.UiText
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Snackbar messages of the capture screen.
 */
object SnackBarMessageUi {
    /** A gallery image below the recognizer's minimum side. */
    val TOO_SMALL_IMAGE: SnackBarMessage = SnackBarMessage(
        message = UiText.TextRes(R.string.identification_error_small_title),
        duration = SnackBarMessage.SnackBarDuration.LONG,
        actionString = UiText.Empty,
    )
}
