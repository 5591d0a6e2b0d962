/*
 * Keeps rock collections in step between a local data source, a remote collections API and a
 * UuidPool. Local edits write to the local store with a synced or deleted flag and then call
 * acquire on the pool, and the undo methods release the id that acquire returned. Sync reads a
 * stored Timestamp, fetches remote collections since it and merges them into local storage. Only
 * when local unsynced or deleted rows remain does it upload all local collections. The merge
 * overwrites a local row only when that row is marked synced, so unsent local edits survive.
 */
package app.rock.collections

import app.logging.Logger
import app.collections.datasource.RockCollectionsLocalDataSource
import data.sync.RemoteSource
import collections.remote.CollectionsRemoteDataSource
import upload.work.collections.UuidPool
import data.sync.Timestamp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import jalratec.RockCollection
import jalratec.RockInCollection
import jalratec.ShortRockObjectInfo
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Serves both the CollectionsStore and CollectionsQuery interfaces; the injected scope is used
 * only once, by the init block.
 */
class RockCollectionsRepositoryImpl(
    scope: CoroutineScope,
    private val localDataSource: RockCollectionsLocalDataSource,
    private val remoteDataSource: CollectionsRemoteDataSource,
    private val workDataSource: UuidPool,
    private val syncTsLocalDataSource: RemoteSource,
) : CollectionsStore, CollectionsQuery {

    /**
     * The check is launched rather than awaited, so construction does not block, and reads made
     * right after construction may run before checkSavedCollectionAdded finishes.
     */
    init {
        scope.launch(Dispatchers.IO) {
            localDataSource.checkSavedCollectionAdded()
        }
    }

    override suspend fun getAllRocksInCollections(): List<RockInCollection> = withContext(Dispatchers.IO) {
        localDataSource.getAllCollections()
    }

    /**
     * flowOn moves upstream collection onto IO; the three observe methods below return the local
     * flows unchanged, on the collector's context.
     */
    override fun observeCollectionById(localId: UUID): Flow<RockInCollection?> {
        return localDataSource.observeCollection(localId)
            .flowOn(Dispatchers.IO)
    }

    override fun observeCollectionCount(): Flow<RockCollection.Saved> =
        localDataSource.getSavedCollection()

    override fun observeAllCollections(): Flow<List<RockCollection>> =
        localDataSource.getDefaultCollection()

    override fun observeCollection(localId: UUID): Flow<RockCollection.User?> =
        localDataSource.getCollectionById(localId)

    /**
     * Releases the pool id returned earlier by deleteRockFromCollection and passes false to
     * setCollectionSyncedState, the opposite of the true passed there.
     */
    override suspend fun undoDeleteRockFromCollection(
        rockLocalId: UUID,
        workerId: UUID,
    ): Unit = withContext(Dispatchers.IO) {
        workDataSource.release(workerId)
        localDataSource.setCollectionSyncedState(rockLocalId, false)
    }

    /**
     * Rocks move locally with false as the last argument, while the undo passes true; the returned
     * UUID comes from acquire(null, null, 4L, SECONDS) and is what
     * undoMoveRocksToAnotherCollection expects as workerId.
     */
    override suspend fun moveRocksToAnotherCollection(
        fromLocalId: UUID,
        toLocalId: UUID,
        rocks: Set<UUID>,
    ): UUID = withContext(Dispatchers.IO) {
        localDataSource.changeCollectionForRocks(fromLocalId, toLocalId, rocks, false)
        workDataSource.acquire(null, null, 4L, TimeUnit.SECONDS)
    }

    override suspend fun createCollection(name: String): RockCollection.User {
        val localId = UUID.randomUUID()
        return addCollection(name, localId)
    }

    override suspend fun getTotalUserCollectionsCount(): Int = withContext(Dispatchers.IO) {
        localDataSource.countCollections()
    }

    override suspend fun undoMoveRocksToAnotherCollection(
        fromLocalId: UUID,
        toLocalId: UUID,
        rocks: Set<UUID>,
        workerId: UUID,
    ): Unit = withContext(Dispatchers.IO) {
        // The pool id is released before the rocks move back from toLocalId to fromLocalId.
        workDataSource.release(workerId)
        // Moves the rocks back from the target collection to the source one
        localDataSource.changeCollectionForRocks(toLocalId, fromLocalId, rocks, true)
    }

    /**
     * Storing the name with synced = false makes the merge in syncLocalCollectionsWithRemote skip
     * this collection's name, because a remote name replaces a local one only when the local row
     * is synced.
     */
    override suspend fun renameCollection(name: String, collectionId: Long): Unit = withContext(Dispatchers.IO) {
        localDataSource.updateUserCollectionName(
            id = collectionId,
            name = name,
            synced = false,
        )
        // The rename is uploaded like every other local change.
        workDataSource.acquire(null, null, 0L, TimeUnit.SECONDS)
    }

    /**
     * With fullSync true the stored timestamp is dropped and getRockCollections receives null;
     * with false the stored value is sent. A fetch failure returns at once and nothing is
     * uploaded.
     */
    override suspend fun syncCollections(fullSync: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        val ts = syncTsLocalDataSource.fetchState().takeIf { !fullSync }
        val result = fetchAndSaveCollections(ts)
        result.onFailure {
            return@withContext Result.failure(it)
        }
        // The upload runs only when something local is still pending; otherwise the method returns
        // success after the fetch alone.
        val hasAnyNotSyncedOrDeleted = localDataSource.hasAnyNotSyncedOrDeletedRocksOrCollections()
        Logger.broadcaster.debug("syncCollections: hasAnyNotSyncedOrDeleted=$hasAnyNotSyncedOrDeleted")
        if (!hasAnyNotSyncedOrDeleted) {
            return@withContext Result.success(Unit)
        }
        // Null rock ids mean updateRockCollections receives only the collections list.
        syncRocksWithRemote(
            rocksToAdd = null,
            rocksToRemove = null,
        )
    }

    /**
     * Both ids go to deleteOlderThan; no pool call follows, unlike the other local edits.
     */
    override suspend fun updateRockInCollectionsObjectInfoId(
        oldObjectInfoId: Long,
        newObjectInfoId: Long,
    ): Unit = withContext(Dispatchers.IO) {
        localDataSource.deleteOlderThan(oldObjectInfoId, newObjectInfoId)
    }

    /**
     * Passes true to setCollectionSyncedState and hands rockLocalId to acquire as its second
     * argument; the returned id is what undoDeleteRockFromCollection later releases.
     */
    override suspend fun deleteRockFromCollection(rockLocalId: UUID): UUID = withContext(Dispatchers.IO) {
        localDataSource.setCollectionSyncedState(rockLocalId, true)
        workDataSource.acquire(null, rockLocalId, 4L, TimeUnit.SECONDS)
    }

    override suspend fun deleteAllUserCollectionsLocal(): Unit = withContext(Dispatchers.IO) {
        localDataSource.deleteAllUserCollections()
    }

    override suspend fun getTotalRocksInUserCollectionsCount(): Int = withContext(Dispatchers.IO) {
        localDataSource.getRocksInUserCollectionsCount()
    }

    /**
     * The new collection gets the caller's localId, the current wall-clock millis, an empty rock
     * list and false as its last argument.
     */
    override suspend fun addCollection(name: String, localId: UUID): RockCollection.User {
        return withContext(Dispatchers.IO) {
            val collection = RockCollection.User(
                localId,
                name,
                Calendar.getInstance().timeInMillis,
                emptyList(),
                false,
            )
            // acquire runs after the insert, and the returned collection carries the id produced
            // by insertCollection.
            localDataSource.insertCollection(collection).also {
                workDataSource.acquire(null, null, 0L, TimeUnit.SECONDS)
            }.let {
                collection.copy(id = it)
            }
        }
    }

    /**
     * Throws IllegalStateException when collectionUuid is not stored locally. Otherwise the rock
     * gets a fresh random localId and isSynced = false, so merges leave it alone until uploaded. A
     * null objectInfoId yields a null velvaDex, and the returned copy carries the row id from
     * saveRock.
     */
    override suspend fun addRockToCollection(
        collectionUuid: UUID,
        serverObjectId: String,
        trackingId: Long,
        userImage: String?,
        objectInfoId: Long?,
    ): RockInCollection = withContext(Dispatchers.IO) {
        val collection = localDataSource.getCollection(collectionUuid)
            ?: throw IllegalStateException("Can't find collection with id=$collectionUuid")
        val rockInCollection = RockInCollection(
            collectionId = collection.id,
            localId = UUID.randomUUID(),
            serverObjectId = serverObjectId,
            trackingId = trackingId,
            addedAt = Calendar.getInstance().timeInMillis,
            userImage = userImage,
            isDeleted = false,
            isSynced = false,
            velvaDex = objectInfoId?.let { ShortRockObjectInfo(it) },
        )
        val rockInCollectionRowId = localDataSource.saveRock(rockInCollection)
        workDataSource.acquire(null, null, 0L, TimeUnit.SECONDS)
        rockInCollection.copy(id = rockInCollectionRowId)
    }

    /**
     * Works like syncCollections with fullSync false, except that rockToAdd and rockToDelete are
     * forwarded to the upload.
     */
    override suspend fun updateCollections(rockToAdd: UUID?, rockToDelete: UUID?): Result<Unit> = withContext(Dispatchers.IO) {
        val ts = syncTsLocalDataSource.fetchState()
        val result = fetchAndSaveCollections(ts)
        result.onFailure {
            return@withContext Result.failure(it)
        }
        val hasAnyNotSyncedOrDeleted = localDataSource.hasAnyNotSyncedOrDeletedRocksOrCollections()
        Logger.broadcaster.debug("updateCollections: hasAnyNotSyncedOrDeleted=$hasAnyNotSyncedOrDeleted")
        if (!hasAnyNotSyncedOrDeleted) {
            return@withContext Result.success(Unit)
        }
        syncRocksWithRemote(
            rocksToAdd = rockToAdd,
            rocksToRemove = rockToDelete,
        )
    }

    /**
     * Touches only the remote side; local rows are left as they are.
     */
    override suspend fun deleteRocksAndCollectionsRemote(): Result<Unit> = withContext(Dispatchers.IO) {
        remoteDataSource.deleteRocksAndCollections()
    }

    /**
     * The collection is only flagged as deleted here; its row stays until deleteAllMarkedAsDeleted
     * runs after a successful upload.
     */
    override suspend fun deleteCollection(collectionId: UUID): Unit = withContext(Dispatchers.IO) {
        localDataSource.markUserCollectionAsDeleted(collectionId, true)
        workDataSource.acquire(collectionId, null, 0L, TimeUnit.SECONDS)
    }

    /**
     * On success, a non-null remote timestamp is passed to delete and a non-null list is merged
     * into local data; a null list leaves local data untouched. Any failure triggers store(), and
     * the pair is mapped away so callers get Result<Unit>.
     */
    private suspend fun fetchAndSaveCollections(ts: Timestamp?): Result<Unit> {
        val result = remoteDataSource.getRockCollections(ts?.value)
        result.onSuccess { pairCollections ->
            val remoteCollections: List<RockCollection>? = pairCollections.first
            val remoteTimeStamp: Timestamp? = pairCollections.second
            Logger.broadcaster.debug("updateCollections: ts=$ts remoteTs=$remoteTimeStamp")
            Logger.broadcaster.debug("updateCollections: remoteCollections=${remoteCollections?.size}")

            if (remoteTimeStamp != null) {
                Logger.broadcaster.debug("updateCollections: saveNewUpdateTs: $remoteTimeStamp")
                syncTsLocalDataSource.delete(remoteTimeStamp.value)
            }

            remoteCollections?.let {
                val localCollections = localDataSource.getCollectionsList()
                syncLocalCollectionsWithRemote(
                    localCollections,
                    remoteCollections,
                )
            }
        }
        // Runs after onSuccess and reacts only to a failed fetch.
        if (result.exceptionOrNull() != null) {
            syncTsLocalDataSource.store()
        }
        return result.map { }
    }

    /**
     * Uploads every local collection (the Saved one included); on success saves the server's
     * timestamp, marks everything synced and removes what was marked deleted.
     */
    private suspend fun syncRocksWithRemote(rocksToAdd: UUID?, rocksToRemove: UUID?): Result<Unit> =
        withContext(Dispatchers.IO) {
            val collections = localDataSource.getCollectionsList()
            // All local collections are sent, with the optional rock ids, in one call.
            val result = remoteDataSource.updateRockCollections(collections, rocksToAdd, rocksToRemove)
            result.onSuccess { remoteTimeStamp ->
                Logger.broadcaster.debug("syncRocksWithRemote: saveNewUpdateTs: $remoteTimeStamp")
                if (remoteTimeStamp != null) {
                    syncTsLocalDataSource.delete(remoteTimeStamp.value)
                }
                // Marking synced and purging deleted rows happen only after a successful upload,
                // so a failed upload keeps every flag for the next attempt and returns the failure
                // unchanged.
                localDataSource.markAllAsSynced()
                localDataSource.deleteAllMarkedAsDeleted()
            }
            result.map { }
        }

    /**
     * The merge runs in three passes: the fixed main collection's rocks, remote User collections
     * matched to local ones by localId, then local User collections that have no remote match.
     */
    private suspend fun syncLocalCollectionsWithRemote(
        localCollections: List<RockCollection>,
        remoteCollections: List<RockCollection>,
    ) {
        // Fixed UUID naming the main collection; its rocks are merged only when both the local and
        // the remote lists contain it.
        val mainCollectionUUID = UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
        val localMainCollection = localCollections.find { it.localId == mainCollectionUUID }
        val remoteMainCollection = remoteCollections.find { it.localId == mainCollectionUUID }
        if (localMainCollection != null && remoteMainCollection != null) {
            syncLocalRocksInCollectionWithRemote(
                localCollection = localMainCollection,
                remoteRocksInCollection = remoteMainCollection.rocks
            )
        }
        // Only User collections are matched, keyed by localId; if two share a localId, associateBy
        // keeps the last one.
        val localCollectionMap = localCollections.filterIsInstance<RockCollection.User>().associateBy { it.localId }
        val remoteCollectionsMap = remoteCollections.filterIsInstance<RockCollection.User>().associateBy { it.localId }

        remoteCollectionsMap.values.forEach { remoteCollection ->
            val localCollection = localCollectionMap[remoteCollection.localId]
            if (localCollection == null) {
                localDataSource.saveUserCollection(remoteCollection)
            } else {
                // Remote name wins only over a synced local row; for example, a local rename of A
                // to B that is not yet uploaded stays B even when the server still says A.
                if (localCollection.name != remoteCollection.name && localCollection.isSynced) {
                    localDataSource.updateUserCollectionName(
                        id = localCollection.id,
                        name = remoteCollection.name,
                        synced = true,
                    )
                }
                syncLocalRocksInCollectionWithRemote(
                    localCollection = localCollection,
                    remoteRocksInCollection = remoteCollection.rocks
                )
            }
        }

        // A local collection missing remotely is deleted only if synced; an unsynced one, such as
        // one just created locally, is kept for upload.
        localCollectionMap.values.forEach { localCollection ->
            if (remoteCollectionsMap[localCollection.localId] == null) {
                if (localCollection.isSynced) {
                    localDataSource.deleteCollection(localCollection.localId)
                }
            }
        }
    }

    private suspend fun syncLocalRocksInCollectionWithRemote(
        localCollection: RockCollection,
        remoteRocksInCollection: List<RockInCollection>,
    ) {
        // Rocks are matched by localId, not by row id, since row ids differ between devices and
        // the server.
        val localRocksMap = localCollection.rocks.associateBy { it.localId }
        val remoteRocksMap = remoteRocksInCollection.associateBy { it.localId }
        remoteRocksInCollection.forEach { remoteRock ->
            val localRock = localRocksMap[remoteRock.localId]
            // A rock new to this device is saved under the local collection's row id, replacing
            // the remote collectionId.
            if (localRock == null) {
                localDataSource.saveRock(
                    remoteRock.copy(collectionId = localCollection.id)
                )
            } else if (localRock.isSynced) {
                localDataSource.saveRockToCollection(
                    remoteRock.copy(
                        id = localRock.id,
                        collectionId = localCollection.id,
                    )
                )
            }
        }
        // Same rule as for collections: a local rock absent remotely is removed only when it was
        // already synced.
        localCollection.rocks.forEach { localRock ->
            if (remoteRocksMap[localRock.localId] == null) {
                if (localRock.isSynced) {
                    localDataSource.deleteRocksInCollection(localRock.localId)
                }
            }
        }
    }
}
