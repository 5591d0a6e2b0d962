/*
 * Undo action for the rock-removed snackbar. When invoked, it reads the ids from the message and
 * asks the repository to restore the rock.
 */
package collection

import androidx.lifecycle.viewModelScope
import app.dialog2.SnackBarMessage
import java.util.UUID
import kotlinx.coroutines.launch
import rock.identifier.features.collections.ui.collection.RockCollectionFragment
import rock.identifier.features.collections.ui.collection.RockCollectionViewModel

class UndoRockDeleteCallback(
    private val fragment: RockCollectionFragment,
    private val message: SnackBarMessage,
) : () -> Unit {

    override fun invoke() {
        val viewModel: RockCollectionViewModel = fragment.viewModel
        // Any other SnackBarMessage subtype throws ClassCastException here. After the cast, smart
        // casting exposes the message's fields.
        message as RockRemovedFromCollectionMessage
        val rockLocalId: UUID = message.rockInCollectionLocalId
        val workId: UUID = message.workId
        // The restore runs in viewModelScope, so it is cancelled if the view model is cleared
        // first.
        viewModel
            .viewModelScope
            .launch {
                viewModel.rockCollectionsRepository.undoDeleteRockFromCollection(rockLocalId, workId)
            }
    }
}
