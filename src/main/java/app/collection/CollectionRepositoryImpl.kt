/*
 * Serves a collection as a Flow by delegating to the query layer; the element is nullable, so
 * callers must handle null.
 */
package app.collection

import app.rock.collections.CollectionsQuery
import jalratec.RockInCollection
import kotlinx.coroutines.flow.Flow
import java.util.UUID

internal class CollectionRepositoryImpl(
    private val rockInCollectionRepository: CollectionsQuery,
): CollectionRepository {
    override fun loadCollection(localId: UUID): Flow<RockInCollection?> =
        rockInCollectionRepository.observeCollectionById(localId)
}
