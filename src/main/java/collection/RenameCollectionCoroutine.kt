/*
 * Renames a user collection. Unlike deletion, it passes the collection's id rather than its
 * localId.
 */
package collection

import rock.identifier.features.collections.ui.collection.RockCollectionViewModel
import jalratec.RockCollection

suspend fun RockCollectionViewModel.renameCollectionCoroutine(
    renameRequest: RockCollection.User,
    newCollectionName: String,
) {
    rockCollectionsRepository.renameCollection(newCollectionName, renameRequest.id)
}
