package app.rock.collections

import jalratec.RockInCollection
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/**
 * Reads and additions of single rocks in collections (Kotlin form of the decompiled
 * CollectionsQuery.java, members named as RockCollectionsRepositoryImpl implements them).
 */
interface CollectionsQuery {

    fun observeCollectionById(localId: UUID): Flow<RockInCollection?>

    suspend fun getAllRocksInCollections(): List<RockInCollection>

    /** User collections not marked deleted. */
    suspend fun getTotalUserCollectionsCount(): Int

    /** Rocks not marked deleted in user collections. */
    suspend fun getTotalRocksInUserCollectionsCount(): Int

    /**
     * Adds the rock [serverObjectId] to the collection [collectionUuid] and schedules the upload;
     * returns the stored rock.
     */
    suspend fun addRockToCollection(
        collectionUuid: UUID,
        serverObjectId: String,
        trackingId: Long,
        userImage: String?,
        objectInfoId: Long?,
    ): RockInCollection
}
