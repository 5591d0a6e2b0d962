/*
 * After a collection is chosen, calls trackCollectionType, pauses 600 ms, then shows the
 * rock-added snackbar through pendingEvents; cancelling viewModelScope drops both steps.
 */
package app.velvadex

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import camera.capture.SnackBarMessageUi
import rock.identifier.features.rock_info.ui.VelvaDexViewModel

internal fun VelvaDexViewModel.onRockCollectionSelected(collectionLocalId: UUID) {
    viewModelScope.launch {
        trackCollectionType(collectionLocalId)
        delay(600L)
        pendingEvents.showSnackBar(SnackBarMessageUi.ROCK_ADDED_TO_COLLECTION)
    }
}
