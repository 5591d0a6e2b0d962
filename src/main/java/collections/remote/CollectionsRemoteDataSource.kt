package collections.remote

import data.sync.Timestamp
import jalratec.RockCollection
import java.util.UUID

/**
 * The user's collections on the backend (GET and POST /yard/v1/collections).
 */
interface CollectionsRemoteDataSource {

    /**
     * The collections changed since [lastSyncDate] (all when null) and the server's new timestamp.
     */
    suspend fun getRockCollections(lastSyncDate: String?): Result<Pair<List<RockCollection>?, Timestamp?>>

    /**
     * Uploads [collections]; returns the server's new timestamp.
     */
    suspend fun updateRockCollections(
        collections: List<RockCollection>,
        lastDeleteSyncDate: UUID?,
        lastCollectionSyncDate: UUID?,
    ): Result<Timestamp?>

    /**
     * Removes every collection and rock of the user on the backend.
     */
    suspend fun deleteRocksAndCollections(): Result<Unit>
}
