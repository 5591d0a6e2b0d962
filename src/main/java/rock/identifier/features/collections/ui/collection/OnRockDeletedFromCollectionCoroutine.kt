/*
 * Deletes the item's rock from the collection through the repository, then posts a side effect
 * carrying its local id and the server object id returned by that deletion.
 */
package rock.identifier.features.collections.ui.collection

import collection.RockRemovedFromCollectionMessage

internal suspend fun RockCollectionViewModel.onRockDeletedFromCollection(item: RockCollectionItemState.Item) {
    val serverObjectId = rockCollectionsRepository.deleteRockFromCollection(item.localId)
    sideEffects.post(
        RockRemovedFromCollectionMessage(
            item.localId,
            serverObjectId
        )
    )
}
