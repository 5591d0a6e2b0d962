/*
 * Stores and reads rock collections and the rocks placed in them through two DAOs taken from the
 * database once, one for collection rows and one for rock rows. Most methods pass a UUID's string
 * form to a DAO call and map the returned entities with toCollectionModel, toJalraTec or
 * toRockEntity. One fixed UUID string recurs throughout, used to look up, count, observe or insert
 * one specific collection row. checkSavedCollectionAdded inserts that row when it is missing, and
 * getRocksInUserCollectionsCount throws if the row is absent. Methods that return flows wrap DAO
 * streams in small holder types instead of collecting them.
 */
package app.collections.datasource

import app.db.objectinfo.RockCollectionDb
import app.db.objectinfo.RockInCollectionDb
import rock.identifier.core.database.RockDatabase
import jalratec.RockCollection
import jalratec.RockInCollection
import java.util.UUID

class RockCollectionsLocalDataSourceImpl(
  database: RockDatabase,
) : RockCollectionsLocalDataSource {

  /**
   * Both DAOs are fetched once at construction and shared by every method below.
   */
  private val collectionDao = database.collectionDao()
  private val rockDao = database.inCollectionDao()

  override suspend fun getRocksInUserCollectionsCount(): Int {
    val id = UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
    val local = collectionDao.findTrackByServerId(id.toString())
    // requireNotNull throws IllegalArgumentException when no row has the fixed id, so that row
    // must already exist, for example after checkSavedCollectionAdded has run.
    return rockDao.countActiveRockInCollections(requireNotNull(local).id)
  }

  override suspend fun countCollections(): Int {
    val savedId = UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
    return collectionDao.countItems(savedId.toString())
  }

  override suspend fun setCollectionSyncedState(
    rockUuid: UUID,
    deleted: Boolean,
  ) {
    rockDao.setRockInCollectionDeletedByLocalId(
      rockUuid.toString(),
      deleted,
    )
  }

  override suspend fun getAllCollections(): List<RockInCollection> =
    rockDao.getAllRockInCollections().map { it.toJalraTec() }

  override suspend fun getCollection(uuid: UUID): RockCollection? {
    val id = UUID
      .fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
      .toString()

    val db = collectionDao.updateTrack(uuid.toString())
    // Yields null when the DAO returns nothing; otherwise the row is mapped together with the
    // fixed id string.
    return db?.toCollectionModel(id)
  }

  override fun observeCollection(localId: UUID): RockInCollectionFlow =
    rockDao
      .observeRockInCollectionByLocalId(localId.toString())
      .let(::RockInCollectionFlow)

  override suspend fun saveRock(model: RockInCollection): Long =
    rockDao.insertRockInCollection(model.toRockEntity())

  override suspend fun saveRockToCollection(model: RockInCollection) {
    rockDao.updateRockInCollection(model.toRockEntity())
  }

  override suspend fun deleteRocksInCollection(uuid: UUID) {
    rockDao.deleteRockInCollectionByLocalId(uuid.toString())
  }

  override suspend fun markAllAsSynced() {
    // The collection step runs before the rock step as two separate DAO calls; nothing here groups
    // them into one transaction.
    collectionDao.updateItems()
    rockDao.deleteAllRockInCollections()
  }

  override suspend fun deleteAllUserCollections() {
    val id = UUID
      .fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
      .toString()

    collectionDao.saveTrack(id)
    rockDao.runInTransaction()
  }

  override suspend fun getCollectionsList(): List<RockCollection> {
    val id = UUID
      .fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
      .toString()
    return collectionDao.deleteItem().map { it.toCollectionModel(id) }
  }

  override fun getSavedCollection(): SavedCollectionFlow {
    val id = UUID
      .fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
      .toString()

    return collectionDao
      .observeUser(id)
      .let(::SavedCollectionFlow)
  }

  override fun getDefaultCollection(): CollectionsListFlow {
    val id = UUID
      .fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
      .toString()

    return collectionDao
      .observeCollections()
      .let { CollectionsListFlow(it, id) }
  }

  override suspend fun checkSavedCollectionAdded() {
    val id = UUID
      .fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
      .toString()

    // Creates the built-in saved collection if it is not stored yet
    if (collectionDao.findTrackByServerId(id) == null) {
      // The row is stored already marked synced, with no title or creation time; localId carries
      // the fixed string and 0L is passed as the row id.
      val entity = RockCollectionDb(
        id = 0L,
        localId = id,
        synced = true,
        title = null,
        createdAt = null,
        deleted = false,
      )
      collectionDao.insertItem(entity)
    }
  }

  override fun getCollectionById(id: UUID): UserCollectionFlow {
    return collectionDao
      .observeUser(id.toString())
      .let(::UserCollectionFlow)
  }

  override suspend fun insertCollection(user: RockCollection.User): Long =
    collectionDao.insertItem(user.toCollectionEntity())

  override suspend fun saveUserCollection(
    userCollection: RockCollection.User,
  ): Long = collectionDao.insertItem(userCollection.toCollectionEntity())
    .let { collectionId ->
      userCollection.rocks
        .map { it.copy(collectionId = collectionId) }
        .forEach { rockMetadata ->
          rockDao.insertRockInCollection(rockMetadata.toRockEntity())
        }
      collectionId
    }

  override suspend fun updateUserCollectionName(
    id: Long,
    name: String?,
    synced: Boolean,
  ) {
    // Nothing is written when the lookup returns null. The rebuilt entity uses positional
    // arguments, so their order must match RockCollectionDb's constructor.
    collectionDao.deleteById(id)?.let { collection ->
      val entity = RockCollectionDb(
        collection.id,
        collection.localId,
        name,
        collection.createdAt,
        collection.deleted,
        synced,
      )

      collectionDao.deleteItemChecked(entity)
    }
  }

  override suspend fun markUserCollectionAsDeleted(
    uuid: UUID,
    deleted: Boolean,
  ) {
    val collectionDb =
      collectionDao.findTrackByServerId(uuid.toString()) ?: return

    // The collection and its rocks get the same deleted flag.
    collectionDao.updateSyncState(collectionDb.id, deleted)
    // Rocks are matched by the collection's numeric row id, not by its UUID.
    rockDao.setRockInCollectionDeleted(collectionDb.id, deleted)
  }

  override suspend fun deleteCollection(uuid: UUID) {
    collectionDao.clearCollection(uuid.toString())
  }

  override suspend fun hasAnyNotSyncedOrDeletedRocksOrCollections(): Boolean {
    // Collections are checked first, and the early return means rock rows are loaded only when no
    // collection is pending. A row counts as pending when it is not synced or is flagged deleted.
    val hasUnsyncedUserCollections = collectionDao
      .upsertUsers()
      .any { !it.synced || it.deleted }

    if (hasUnsyncedUserCollections) return true

    return rockDao
      .getAllRockInCollections()
      .any { !it.synced || it.deleted }
  }

  override suspend fun deleteAllMarkedAsDeleted() {
    collectionDao.insertCollection()
    rockDao.runInTransactionWithResult()
  }

  override suspend fun changeCollectionForRocks(
    fromCollection: UUID,
    toCollection: UUID,
    selectedRocksIds: Set<UUID>,
    asSynced: Boolean,
  ) {
    // Both collections must exist, and a missing one throws before any rock is moved.
    val from = requireNotNull(
      collectionDao.findTrackByServerId(fromCollection.toString()),
    )

    val to = requireNotNull(
      collectionDao.findTrackByServerId(toCollection.toString()),
    )

    rockDao
      .getRockInCollectionsByCollectionId(from.id)
      .filter { rock ->
        val uuid = runCatching { UUID.fromString(rock.localId) }.getOrNull()
        uuid in selectedRocksIds
      }
      .forEach { rock ->
        val update = RockInCollectionDb(
          id = rock.id,
          collectionId = to.id,
          localId = rock.localId,
          serverObjectId = rock.serverObjectId,
          trackingId = rock.trackingId,
          objectInfoId = rock.objectInfoId,
          addedAt = rock.addedAt,
          synced = asSynced,
          deleted = rock.deleted,
          userImage = rock.userImage,
        )

        rockDao.updateRockInCollection(update)
      }
  }

  override suspend fun deleteOlderThan(
    oldId: Long,
    newId: Long,
  ) {
    // Both ids are forwarded unchanged and in the same order; this method does no comparison of
    // its own.
    rockDao.updateRockInCollectionObjectInfoId(
      oldId,
      newId,
    )
  }
}
