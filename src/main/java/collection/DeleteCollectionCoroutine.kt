/*
 * Deletes the user collection by its local id and, once the repository call returns, navigates
 * back.
 */
package collection

import rock.identifier.features.collections.ui.collection.RockCollectionViewModel
import jalratec.RockCollection

suspend fun RockCollectionViewModel.deleteCollectionCoroutine(deleteRequest: RockCollection.User) {
    rockCollectionsRepository.deleteCollection(deleteRequest.localId)
    goBack()
}
