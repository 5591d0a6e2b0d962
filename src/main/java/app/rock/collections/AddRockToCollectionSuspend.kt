/*
 * Builds a new rock entry in an existing collection, stores it in the local data source, then
 * calls workDataSource.acquire(). The entry gets a fresh random UUID, the current time in
 * milliseconds, and starts with isSynced = false and isDeleted = false.
 */
package app.rock.collections

import java.util.Calendar
import java.util.UUID
import jalratec.RockInCollection
import jalratec.ShortRockObjectInfo

suspend fun AddRockToCollectionSuspend(
    repository: RockCollectionsRepositoryImpl,
    collectionId: UUID,
    name: String,
    position: Long?,
    comment: String,
    objectInfoId: Long
): RockInCollection{
    // If the collection is missing, this throws IllegalStateException before anything is inserted.
    val collection = repository.localDataSource.getCollectionById(collectionId) ?:
        throw IllegalStateException("Can't find collection with id=$collectionId")
    val rockInCollection = RockInCollection(
        collectionRowId = collection.id,
        uuid = UUID.randomUUID(),
        name = name,
        position = position,
        card_added_time = Calendar.getInstance().timeInMillis,
        comment = comment,
        isSynced = false,
        isDeleted = false,
        rockObjectInfo = ShortRockObjectInfo(objectInfoId)
    )
    val rockInCollectionRowId = repository.localDataSource.insertRockInCollection(rockInCollection)
    repository.workDataSource.acquire()
    // The returned copy carries the row id that insertRockInCollection gave back.
    return rockInCollection.copy(id = rockInCollectionRowId)
}
