/*
 * Adds a collection under a fresh random id, setting it as pendingCollectionId first so the tree
 * rebuilt on the repository's next emission can use it.
 */
package app.bratator.viewmodel

import java.util.UUID

class OnNewCollectionNameResultAction(
    private val viewModel: BrataTorTabViewModel,
    private val collectionName: String,
) {
    suspend operator fun invoke() {
        val collectionId = UUID.randomUUID()
        viewModel.pendingCollectionId = collectionId
        viewModel.rockCollectionsRepository.addCollection(name = collectionName, localId = collectionId)
    }
}
