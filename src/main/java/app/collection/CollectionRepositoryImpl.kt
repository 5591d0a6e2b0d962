package app.collection

import app.rock.collections.CollectionsQuery
import repository.CollectionRepository
import java.util.UUID

internal class CollectionRepositoryImpl(
    private val rockInCollectionRepository: CollectionsQuery,
): CollectionRepository {
    /**
     * Passes the lookup straight to observeCollectionById, with no mapping added.
     */
    override fun loadCollection(localId: UUID) =
        rockInCollectionRepository.observeCollectionById(localId)
}
