package app.collections.datasource

import jalratec.RockCollection
import jalratec.RockInCollection
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/**
 * The collections and their rocks in the local database. The built-in Saved collection has the
 * fixed localId C2A3C175-8F4A-41A9-B375-6AFB75D13AFF; "user" collections are all the others.
 */
interface RockCollectionsLocalDataSource {

    /** Rocks not marked deleted in user collections. */
    suspend fun getRocksInUserCollectionsCount(): Int

    /** User collections not marked deleted. */
    suspend fun countCollections(): Int

    /** Marks the rock with this localId deleted or not. */
    suspend fun setCollectionSyncedState(rockUuid: UUID, deleted: Boolean)

    /** Every rock of every collection. */
    suspend fun getAllCollections(): List<RockInCollection>

    suspend fun getCollection(uuid: UUID): RockCollection?

    fun observeCollection(localId: UUID): Flow<RockInCollection?>

    /** Inserts the rock; returns its row id. */
    suspend fun saveRock(model: RockInCollection): Long

    /** Updates the stored rock. */
    suspend fun saveRockToCollection(model: RockInCollection)

    /** Removes the rock with this localId. */
    suspend fun deleteRocksInCollection(uuid: UUID)

    suspend fun markAllAsSynced()

    /** Removes every user collection and every rock. */
    suspend fun deleteAllUserCollections()

    /** Every collection with its rocks, the Saved one included. */
    suspend fun getCollectionsList(): List<RockCollection>

    fun getSavedCollection(): Flow<RockCollection.Saved>

    /** Every collection with its rocks, as it changes. */
    fun getDefaultCollection(): Flow<List<RockCollection>>

    /** Creates the Saved collection if it is not stored yet. */
    suspend fun checkSavedCollectionAdded()

    fun getCollectionById(id: UUID): Flow<RockCollection.User?>

    /** Inserts the collection row; returns its id. */
    suspend fun insertCollection(user: RockCollection.User): Long

    /** Inserts the collection and its rocks; returns the collection's row id. */
    suspend fun saveUserCollection(userCollection: RockCollection.User): Long

    suspend fun updateUserCollectionName(id: Long, name: String?, synced: Boolean)

    /** Marks the collection and its rocks deleted or not. */
    suspend fun markUserCollectionAsDeleted(uuid: UUID, deleted: Boolean)

    /** Removes the collection with this localId. */
    suspend fun deleteCollection(uuid: UUID)

    suspend fun hasAnyNotSyncedOrDeletedRocksOrCollections(): Boolean

    /** Removes the collections and rocks marked deleted. */
    suspend fun deleteAllMarkedAsDeleted()

    /** Moves the selected rocks of one collection to another, setting their synced flag. */
    suspend fun changeCollectionForRocks(
        fromCollection: UUID,
        toCollection: UUID,
        selectedRocksIds: Set<UUID>,
        asSynced: Boolean,
    )

    /** Links the rock with row id [oldId] to the rock info with row id [newId]. */
    suspend fun deleteOlderThan(oldId: Long, newId: Long)
}
