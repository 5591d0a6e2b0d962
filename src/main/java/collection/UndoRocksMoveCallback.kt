/*
 * Undo action for the rocks-moved snackbar. It moves the rocks from the target collection back
 * into the collection the view model currently holds, passing the message's work id. It then
 * deletes the target when the message is flagged undoable.
 */
package collection

import androidx.lifecycle.viewModelScope
import app.dialog2.SnackBarMessage
import kotlinx.coroutines.launch
import rock.identifier.features.collections.ui.collection.RockCollectionFragment
import rock.identifier.features.collections.ui.collection.RockCollectionViewModel

class UndoRocksMoveCallback(
    private val fragment: RockCollectionFragment,
    private val message: SnackBarMessage,
) : () -> Unit {

    override fun invoke() {
        val viewModel: RockCollectionViewModel = fragment.viewModel
        // Requires a RocksMovedMessage. Any other message type makes this cast throw.
        message as RocksMovedMessage
        val newCollectionId = message.newCollectionLocalId
        val isCollectionCreated = message.isUndoable
        val rockLocalIds = message.rocksLocalIds
        val workId = message.workId
        // If the view model holds no collection, nothing is launched and the undo does nothing.
        viewModel.collection.value?.let { oldCollection ->
            viewModel.viewModelScope.launch {
                viewModel.rockCollectionsRepository.undoMoveRocksToAnotherCollection(
                    fromLocalId = oldCollection.localId,
                    toLocalId = newCollectionId,
                    rocks = rockLocalIds,
                    workerId = workId,
                )
                // The isUndoable flag is read as "target was newly created". The deletion runs
                // only after the undo-move call has returned, so the rocks are back before the
                // target is removed.
                if (isCollectionCreated) {
                    viewModel.rockCollectionsRepository.deleteCollection(newCollectionId)
                }
            }
        }
    }
}
