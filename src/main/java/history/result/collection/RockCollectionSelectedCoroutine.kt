/*
 * Records that a rock was added to a chosen collection. It stores the rock with the record's user
 * image and tracking id, then logs an analytics event tagged by the kind of collection. After a
 * fixed pause it shows a confirmation snackbar.
 */
package history.result.collection

import app.analytics6.CollectionAnalytics
import app.recognition.model.RecognitionHistoryRecord
import camera.capture.SnackBarMessageUi
import kotlinx.coroutines.delay
import rock.identifier.features.identification.ui.history.result.RockIdentificationHistoryResultViewModel
import java.util.UUID

private const val BUTTON_BLOCK_STATE_DELAY_MS = 600L

internal suspend fun RockIdentificationHistoryResultViewModel.rockCollectionSelected(
    collectionId: UUID,
    rockId: String,
    collection: RecognitionHistoryRecord
) {
    addRockToCollectionUseCase.execute(
        collectionId, rockId, collection.userImage, collection.trackingId
    )
    // Only this one fixed id is logged as SAVED; every other collection id is logged as USER.
    val isSavedCollection = collectionId == UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
    val eventCollectionType = if (isSavedCollection) {
        CollectionAnalytics.Source.SAVED
    } else {
        CollectionAnalytics.Source.USER
    }
    trackerVelvaDexAnalyticEvents.logAddToCollectionDone(eventCollectionType)
    // Suspends for 600 ms before the snackbar; if the coroutine is cancelled during this pause,
    // the snackbar is never shown.
    delay(BUTTON_BLOCK_STATE_DELAY_MS)
    snackbar.showSnackBar(SnackBarMessageUi.ROCK_ADDED_TO_COLLECTION)
}
