package app.collection

import jalratec.RockInCollection
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/**
 * One rock in a collection, looked up by its localId (the rock profile screen reads it).
 */
interface CollectionRepository {

    /** The rock as it changes; null while no rock has this localId. */
    fun loadCollection(localId: UUID): Flow<RockInCollection?>
}
