/*
 * Fetches and uploads rock collections through RemoteApiManager, converting between server
 * responses or requests and the domain RockCollection types. Fetching maps each response to either
 * the saved collection or a user collection, dropping entries with unusable ids, and wraps the
 * returned server time in Timestamp. Uploading turns domain collections back into requests,
 * filtering user collections and their records by the given ids, and returns the server's
 * Timestamp. The bulk delete passes straight through.
 */
package collections.remote

import api.manager.RemoteApiManager
import api.request.RockCollectionRequest
import app.logging.Logger
import app.model.response.RockCollectionRecordResponse
import app.model.response.RockCollectionResponse
import data.secure.toResult
import data.sync.Timestamp
import java.util.UUID
import jalratec.RockCollection

class RockCollectionsRemoteDataSourceImpl(
    private val remoteApiManager: RemoteApiManager,
) : CollectionsRemoteDataSource {
    override suspend fun getRockCollections(lastSyncDate: String?): Result<Pair<List<RockCollection>?, Timestamp?>> {
        return remoteApiManager.getRockCollections(lastSyncDate).toResult().map { pair ->
            val (collections, timestamp) = pair ?: (null to null)
            collections?.mapNotNull { it.toCollection() } to
                    timestamp?.let(::Timestamp)
        }
    }

    private fun RockCollectionResponse.toCollection(): RockCollection? {
        // The reserved id saved, in any letter case, marks the saved collection, which has no
        // UUID, title or creation time.
        return if (id.equals("saved", ignoreCase = true)) {
            RockCollection.Saved(
                rocks = records.mapNotNull(RockCollectionRecordResponse::toRockCollection),
            )
        } else {
            val localId = runCatching { UUID.fromString(id) }
            if (localId.isFailure) {
                Logger.broadcaster.setTag("RockCollectionResponseMapping")
                Logger.broadcaster.error("Invalid uuid from collection response $id")
            }
            // A user collection with an invalid id is dropped along with all its records; a
            // missing createdAt becomes 0.
            localId.getOrNull()?.let {
                RockCollection.User(
                    localId = it,
                    name = title,
                    createdAt = createdAt ?: 0L,
                    rocks = records.mapNotNull(RockCollectionRecordResponse::toRockCollection),
                    isSynced = true,
                )
            }
        }
    }

    override suspend fun updateRockCollections(
        collections: List<RockCollection>,
        lastDeleteSyncDate: UUID?,
        lastCollectionSyncDate: UUID?,
    ): Result<Timestamp?> {
        val collectionRequests = collections.mapNotNull { collection ->
            when (collection) {
                is RockCollection.Saved -> {
                    // The saved collection is always included and is sent under the lowercase id
                    // saved.
                    RockCollectionRequest(
                        id = "saved",
                        title = null,
                        createdAt = null,
                        records = collection.rocks.mapNotNull { it.toCollectionRecord(lastCollectionSyncDate) },
                    )
                }

                is RockCollection.User -> {
                    // Leaves out the collection with the given id, or deleted collections when no id is given
                    if ((
                                lastDeleteSyncDate != null && collection.localId != lastDeleteSyncDate ||
                                        lastDeleteSyncDate == null && !collection.isDeleted
                                )
                    ) {
                        // User collection ids are sent as uppercase UUID strings, and their
                        // records go through the same id filter as the saved collection's records.
                        RockCollectionRequest(
                            id = collection.localId.toString().uppercase(),
                            title = collection.name,
                            createdAt = collection.createdAt,
                            records = collection.rocks.mapNotNull { it.toCollectionRecord(lastCollectionSyncDate) },
                        )
                    } else {
                        null
                    }
                }
            }
        }
        return remoteApiManager.updateRockCollections(collections = collectionRequests).toResult().map {
            it?.let(::Timestamp)
        }
    }

    override suspend fun deleteRocksAndCollections(): Result<Unit> {
        return remoteApiManager.deleteRocksAndCollections().toResult()
    }
}
