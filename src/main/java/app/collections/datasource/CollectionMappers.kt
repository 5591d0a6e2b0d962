/*
 * Converts collection and rock records between the database types and the jalratec models in both
 * directions. Writing to the database stores the UUID local id as its string, and reading parses
 * it back with UUID.fromString, which throws on a malformed string. When a collection row is read,
 * comparing its local id with the given saved id decides whether it becomes the Saved or the User
 * model, and both paths map rocks through toRockModels. A rock read with joined info gets that
 * info converted, while a bare rock row keeps only the info id.
 */
package app.collections.datasource

import app.db.objectinfo.RockCollectionDb
import app.db.objectinfo.RockCollectionWithAddedRocksDb
import app.db.objectinfo.RockInCollectionDb
import app.db.objectinfo.RockInCollectionWithInfoDbView
import app.zodiac.toModel
import jalratec.RockCollection
import jalratec.RockInCollection
import jalratec.ShortRockObjectInfo
import java.util.UUID

/**
 * Copies the fields one to one and stores the UUID local id as its string; the collection's rocks
 * are not part of this row.
 */
@Suppress("detekt.FunctionMinLength")
fun RockCollection.User.toCollectionEntity(): RockCollectionDb {
    return RockCollectionDb(
        id = id,
        localId = localId.toString(),
        title = name,
        createdAt = createdAt,
        deleted = isDeleted,
        synced = isSynced
    )
}

/**
 * Keeps only the id of velvaDex, so a rock with no velvaDex is stored with a null objectInfoId.
 */
@Suppress("detekt.FunctionMinLength")
fun RockInCollection.toRockEntity(): RockInCollectionDb {
    return RockInCollectionDb(
        id = id,
        collectionId = collectionId,
        objectInfoId = velvaDex?.id,
        localId = localId.toString(),
        serverObjectId = serverObjectId,
        trackingId = trackingId,
        addedAt = addedAt,
        userImage = userImage,
        deleted = isDeleted,
        synced = isSynced
    )
}


/**
 * Reads the rock part of each joined row and converts the joined info only when present, so a row
 * without info gives a null velvaDex.
 */
@Suppress("detekt.FunctionMinLength")
fun List<RockInCollectionWithInfoDbView>.toRockModels(): List<RockInCollection> {
    return map { rockWithInfo ->
        RockInCollection(
            id = rockWithInfo.rock.id,
            localId = UUID.fromString(rockWithInfo.rock.localId),
            serverObjectId = rockWithInfo.rock.serverObjectId,
            trackingId = rockWithInfo.rock.trackingId,
            addedAt = rockWithInfo.rock.addedAt,
            userImage = rockWithInfo.rock.userImage,
            isDeleted = rockWithInfo.rock.deleted,
            isSynced = rockWithInfo.rock.synced,
            velvaDex = rockWithInfo.info?.toModel()
        )
    }
}

/**
 * The comparison ignores case, so "AB12" matches "ab12". The Saved model keeps only the id and
 * rocks, dropping title, dates and flags.
 */
@Suppress("detekt.FunctionMinLength")
fun RockCollectionWithAddedRocksDb.toCollectionModel(
    savedCollectionLocalId: String
): RockCollection {
    // Сохранённая коллекция определяется по локальному айди
    return if (collection.localId.equals(savedCollectionLocalId, true)) {
        RockCollection.Saved(
            id = collection.id,
            rocks = rocks.toRockModels()
        )
    } else {
        // Every row whose local id does not match becomes a User collection, and its local id must
        // parse as a UUID.
        toCollectionDetailModel()
    }
}

/**
 * Builds the model from a bare rock row with no join, so velvaDex can hold at most the info id.
 */
@Suppress("detekt.FunctionMinLength")
fun RockInCollectionDb.toJalraTec(): RockInCollection {
    return RockInCollection(
        id = id,
        localId = UUID.fromString(localId),
        serverObjectId = serverObjectId,
        trackingId = trackingId,
        addedAt = addedAt,
        userImage = userImage,
        isDeleted = deleted,
        isSynced = synced,
        velvaDex = when {
            objectInfoId != null -> {
                // Only the id is available here, so velvaDex carries that id without the joined
                // info.
                ShortRockObjectInfo(objectInfoId)
            }

            else -> null
        }
    )
}

/**
 * A null createdAt becomes 0, so the model always carries a number; a malformed localId makes
 * UUID.fromString throw.
 */
@Suppress("detekt.FunctionMinLength")
fun RockCollectionWithAddedRocksDb.toCollectionDetailModel(): RockCollection.User {
    return RockCollection.User(
        id = collection.id,
        localId = UUID.fromString(collection.localId),
        name = collection.title,
        createdAt = collection.createdAt ?: 0,
        rocks = rocks.toRockModels(),
        isDeleted = collection.deleted,
        isSynced = collection.synced
    )
}
