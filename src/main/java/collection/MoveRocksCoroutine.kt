/*
 * Moves the selected rocks from the current collection to another one. It then posts a snackbar
 * message that carries the repository's work id and leaves selection mode.
 */
package collection

import java.util.UUID
import rock.identifier.features.collections.ui.collection.RockCollectionViewModel
import jalratec.RockCollection

suspend fun RockCollectionViewModel.moveRocksCoroutine(
    selectedCollection: RockCollection,
    newCollectionId: UUID,
    rockLocalIds: Set<UUID>,
    isUndoable: Boolean,
) {
    val workId = rockCollectionsRepository.moveRocksToAnotherCollection(
        fromLocalId = selectedCollection.localId,
        toLocalId = newCollectionId,
        rocks = rockLocalIds,
    )

    // workId is passed on here so UndoRocksMoveCallback can hand the same id back when the move is
    // undone.
    val message = RocksMovedMessage(
        newCollectionLocalId = newCollectionId,
        isUndoable = isUndoable,
        rocksLocalIds = rockLocalIds,
        workId = workId,
    )
    sideEffects.sendMessage(message)

    exitSelectionMode()
}
