package camera.capture

import app.dialog2.SnackBarMessage
import app.dialog2.UiText
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Snackbar messages of the capture and identification result screens.
 */
object SnackBarMessageUi {
    /** A gallery image below the recognizer's minimum side. */
    val TOO_SMALL_IMAGE: SnackBarMessage = SnackBarMessage(
        message = UiText.TextRes(R.string.identification_error_small_title),
        duration = SnackBarMessage.SnackBarDuration.LONG,
        actionString = UiText.Empty,
    )

    /** The rock from the result screen was added to a collection. */
    val ROCK_ADDED_TO_COLLECTION: SnackBarMessage = SnackBarMessage(
        message = UiText.TextRes(R.string.rock_added_to_collection_message),
        duration = SnackBarMessage.SnackBarDuration.SHORT,
        actionString = UiText.Empty,
    )
}
