package app.rock.collections

import jalratec.RockCollection
import jalratec.RockInCollection
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/**
 * The user's rock collections (Kotlin form of the decompiled CollectionsStore.java, members named
 * as RockCollectionsRepositoryImpl implements them). The observe calls return flows at once; the
 * rest suspend.
 */
interface CollectionsStore {

    fun observeAllCollections(): Flow<List<RockCollection>>

    fun observeCollection(localId: UUID): Flow<RockCollection.User?>

    fun observeCollectionCount(): Flow<RockCollection.Saved>

    suspend fun getAllRocksInCollections(): List<RockInCollection>

    /**
     * Marks the rock deleted and returns the id of the upload work scheduled for it.
     */
    suspend fun deleteRockFromCollection(rockLocalId: UUID): UUID

    suspend fun undoDeleteRockFromCollection(rockLocalId: UUID, workerId: UUID)

    suspend fun deleteCollection(collectionId: UUID)

    /**
     * Returns the id of the upload work scheduled for the move.
     */
    suspend fun moveRocksToAnotherCollection(fromLocalId: UUID, toLocalId: UUID, rocks: Set<UUID>): UUID

    suspend fun updateRockInCollectionsObjectInfoId(oldObjectInfoId: Long, newObjectInfoId: Long)

    suspend fun createCollection(name: String): RockCollection.User

    suspend fun addCollection(name: String, localId: UUID): RockCollection.User

    suspend fun undoMoveRocksToAnotherCollection(fromLocalId: UUID, toLocalId: UUID, rocks: Set<UUID>, workerId: UUID)

    suspend fun deleteRocksAndCollectionsRemote(): Result<Unit>

    suspend fun updateCollections(rockToAdd: UUID?, rockToDelete: UUID?): Result<Unit>

    suspend fun renameCollection(name: String, collectionId: Long)

    suspend fun deleteAllUserCollectionsLocal()

    suspend fun syncCollections(fullSync: Boolean): Result<Unit>
}
