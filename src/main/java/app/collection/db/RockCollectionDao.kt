/*
 * Reads and writes rock collections in the RockCollectionDb table through Room, and builds each
 * collection together with its rocks and their info. Single-entity writes go through an insertion
 * or update adapter. Fixed-SQL writes go through shared statements that execute runs. Reads
 * acquire a RoomSQLiteQuery and run it through CoroutinesRoom. Every nested read goes through
 * loadCollectionsWithRocks. It gathers collection ids and has loadCollectionItems fill one list
 * per id, and loadCollectionItems in turn has loadObjectInfos resolve each rock's info, so the
 * three queries always run in that order.
 */
package app.collection.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as dbQuery
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.objectinfo.RockCollectionDb
import app.db.objectinfo.RockCollectionWithAddedRocksDb
import app.db.objectinfo.RockInCollectionDb
import app.db.objectinfo.RockInCollectionWithInfoDbView
import app.db.objectinfo.RockObjectInfoDb
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of CollectionDao. Collections with their rocks are read in a transaction:
 * the collections first, then their rocks by collectionId, then the rocks' info by objectInfoId.
 */
class RockCollectionDao(private val database: RoomDatabase) : CollectionDao() {

    /**
     * INSERT OR REPLACE overwrites a row that clashes on a key. nullif binds an id of 0 as NULL
     * instead of storing 0.
     */
    private val collectionInsertAdapter = object : EntityInsertionAdapter<RockCollectionDb>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `RockCollectionDb` (`id`,`localId`,`title`,`createdAt`,`deleted`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: RockCollectionDb) {
            bindRockCollection(statement, entity)
        }
    }

    /**
     * UPDATE OR ABORT fails the statement on a constraint conflict. A collection whose id matches
     * no row changes nothing.
     */
    private val collectionUpdateAdapter = object : EntityDeletionOrUpdateAdapter<RockCollectionDb>(database) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `RockCollectionDb` SET `id` = ?,`localId` = ?,`title` = ?,`createdAt` = ?,`deleted` = ?,`synced` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: RockCollectionDb) {
            bindRockCollection(statement, entity)
            // Index 7 is the WHERE placeholder after the six SET values, so the row is found by
            // the entity's current id.
            statement.bindLong(7, entity.id)
        }
    }

    /**
     * Each field holds one SharedSQLiteStatement that Room prepares once and reuses across calls.
     * The suspend writes below pick one and bind its ? arguments.
     */
    private val saveTrackStatement = statement("DELETE FROM RockCollectionDb WHERE localId != ?")
    private val updateItemsStatement = statement("UPDATE RockCollectionDb SET synced = 1")
    private val insertCollectionStatement = statement("DELETE FROM RockCollectionDb WHERE deleted = 1")
    private val clearCollectionStatement = statement("DELETE FROM RockCollectionDb WHERE localId = ?")
    private val updateSyncStateStatement = statement("UPDATE RockCollectionDb SET deleted = ? WHERE id = ?")

    /**
     * Only creates the statement object. The SQL string is handed to Room when the statement is
     * first acquired.
     */
    private fun statement(sql: String) = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = sql
    }

    /** Runs the prepared write statement off the main thread, in a transaction. */
    private suspend fun execute(statement: SharedSQLiteStatement, bindArgs: (SupportSQLiteStatement) -> Unit = {}) {
        // The true flag makes CoroutinesRoom run the callable inside a transaction. bindArgs is
        // passed to runStatement for statements with ? arguments, and its empty default serves
        // statements without any.
        CoroutinesRoom.execute(database, true, Callable { database.runStatement(statement, bindArgs) })
    }

    /**
     * Deletes every collection whose localId differs from savedId, so only rows with that localId
     * remain. With savedId a and rows a and b, only a is kept.
     */
    override suspend fun saveTrack(savedId: String) = execute(saveTrackStatement) { it.bindString(1, savedId) }

    /**
     * Sets synced to 1 on every collection row, with no filter.
     */
    override suspend fun updateItems() = execute(updateItemsStatement)

    /**
     * Removes the collection rows whose deleted flag is 1.
     */
    override suspend fun insertCollection() = execute(insertCollectionStatement)

    override suspend fun clearCollection(localId: String) =
        execute(clearCollectionStatement) { it.bindString(1, localId) }

    /**
     * Sets the deleted flag of the collection with this id. The Boolean is bound as 1 or 0,
     * matching the deleted = 1 and deleted = 0 checks elsewhere.
     */
    override suspend fun updateSyncState(id: Long, deleted: Boolean) =
        execute(updateSyncStateStatement) {
            it.bindLong(1, if (deleted) 1L else 0L)
            it.bindLong(2, id)
        }

    /**
     * Reads every collection row without its rocks. The false flag runs the read outside a
     * transaction, and the CancellationSignal is cancelled if the coroutine is.
     */
    override suspend fun upsertUsers(): List<RockCollectionDb> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM RockCollectionDb", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            database.queryList(query) { it.readRockCollection() }
        })
    }

    /**
     * Returns every collection with its rocks and their info, and deletes nothing. The transaction
     * flag keeps the three queries consistent with one another. The query is released afterwards
     * because it runs only once.
     */
    override suspend fun deleteItem(): List<RockCollectionWithAddedRocksDb> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM RockCollectionDb", 0)
        return CoroutinesRoom.execute(database, true, CancellationSignal(), Callable {
            try {
                loadCollectionsWithRocks(query)
            } finally {
                query.release()
            }
        })
    }

    /**
     * The flow emits once when collected and again whenever Room invalidates one of the listed
     * tables, rebuilding the whole list each time.
     */
    override fun observeCollections(): Flow<List<RockCollectionWithAddedRocksDb>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM RockCollectionDb", 0)
        // Lists all three tables the result is built from: collections, their rocks, and the
        // rocks' info.
        return CoroutinesRoom.createFlow(
            database, true, arrayOf("RockObjectInfoDb", "RockInCollectionDb", "RockCollectionDb"),
            Callable { loadCollectionsWithRocks(query) },
        )
    }

    /**
     * Reads the collection with this id, or null when no row has it. Nothing is deleted.
     */
    override suspend fun deleteById(id: Long): RockCollectionDb? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM RockCollectionDb WHERE id = ?", 1)
        query.bindLong(1, id)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            database.queryFirst(query) { it.readRockCollection() }
        })
    }

    /**
     * Matches on localId and returns the collection row alone, or null when none matches.
     */
    override suspend fun findTrackByServerId(localId: String): RockCollectionDb? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM RockCollectionDb WHERE localId = ?", 1)
        query.bindString(1, localId)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            database.queryFirst(query) { it.readRockCollection() }
        })
    }

    /**
     * Reads the collection with this localId together with its rocks. firstOrNull gives null when
     * no row matches and keeps only the first when several do.
     */
    override suspend fun updateTrack(localId: String): RockCollectionWithAddedRocksDb? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM RockCollectionDb WHERE localId = ?", 1)
        query.bindString(1, localId)
        return CoroutinesRoom.execute(database, true, CancellationSignal(), Callable {
            try {
                loadCollectionsWithRocks(query).firstOrNull()
            } finally {
                query.release()
            }
        })
    }

    /**
     * Uses the same chain as updateTrack, but as a flow. It emits null while no collection has the
     * localId and emits again when any of the three tables changes.
     */
    override fun observeUser(localId: String): Flow<RockCollectionWithAddedRocksDb?> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM RockCollectionDb WHERE localId = ?", 1)
        query.bindString(1, localId)
        return CoroutinesRoom.createFlow(
            database, true, arrayOf("RockObjectInfoDb", "RockInCollectionDb", "RockCollectionDb"),
            Callable { loadCollectionsWithRocks(query).firstOrNull() },
        )
    }

    /**
     * With rows (deleted 0, localId a), (0, b) and (1, c) and savedId a, the count is 1, because
     * only b is both undeleted and different.
     */
    override suspend fun countItems(savedId: String): Int {
        // Counts rows that are not deleted and whose localId differs from the given one.
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM RockCollectionDb WHERE deleted = 0 AND localId != ?", 1)
        query.bindString(1, savedId)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            // The elvis turns a null from queryFirst into 0.
            database.queryFirst(query) { it.getInt(0) } ?: 0
        })
    }

    override suspend fun insertItem(collection: RockCollectionDb): Long =
        CoroutinesRoom.execute(database, true, Callable {
            // Returns the row id that insertAndReturnId reports for the written row.
            database.inTransaction { collectionInsertAdapter.insertAndReturnId(collection) }
        })

    override suspend fun deleteItemChecked(collection: RockCollectionDb) {
        CoroutinesRoom.execute(database, true, Callable {
            // Updates the row matching the collection's id with all of its fields. Nothing is
            // deleted here.
            database.inTransaction { collectionUpdateAdapter.handle(collection) }
        })
    }

    /**
     * Reads the collections the query returns, each with its rocks, in one transaction. The query
     * is not released, so a flow can run it again.
     */
    private fun loadCollectionsWithRocks(query: RoomSQLiteQuery): List<RockCollectionWithAddedRocksDb> =
        database.inTransaction {
            // The cursor is walked twice, so it is rewound between passes. It is closed in the
            // finally block even if reading throws.
            val cursor = dbQuery(database, query, true, null)
            try {
                // Throws if the result has no id column, because every collection is matched to
                // its rocks by this value.
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                // First pass: one empty list per collection id, filled before the second pass.
                val rocksByCollectionId = LongSparseArray<ArrayList<RockInCollectionWithInfoDbView>>()
                while (cursor.moveToNext()) {
                    val key = cursor.getLong(idIndex)
                    // Duplicate ids keep the first list, so two rows with the same id would share
                    // one list of rocks.
                    if (!rocksByCollectionId.containsKey(key)) {
                        rocksByCollectionId.put(key, ArrayList())
                    }
                }
                // Rewinds to before the first row so the second loop starts at row 0. Without
                // this, moveToNext would return false at once and the result would be empty.
                cursor.moveToPosition(-1)
                // Must run before the second pass. It fills the lists in place, and the result
                // objects take those same list instances.
                loadCollectionItems(rocksByCollectionId)
                val result = ArrayList<RockCollectionWithAddedRocksDb>(cursor.count)
                while (cursor.moveToNext()) {
                    val collection = cursor.readRockCollection()
                    // The first pass added every id, so the empty-list fallback only covers the
                    // nullable return type of get.
                    val rocks = rocksByCollectionId.get(cursor.getLong(idIndex)) ?: ArrayList()
                    result.add(RockCollectionWithAddedRocksDb(collection, rocks))
                }
                result
            } finally {
                cursor.close()
            }
        }

    /**
     * Fills the list stored under each collection id with that collection's rocks (including rows
     * flagged deleted), each with its info. Keys with no matching rows keep their lists unchanged.
     */
    fun loadCollectionItems(itemsByCollectionId: LongSparseArray<ArrayList<RockInCollectionWithInfoDbView>>) {
        // An empty map means there are no collections, so no query is sent.
        if (itemsByCollectionId.isEmpty()) {
            return
        }
        // Large key sets are loaded in batches of 999.
        if (itemsByCollectionId.size() > 999) {
            // The helper splits the keys into batches of at most 999 and calls this function on
            // each batch. true tells it the values are lists filled in place, so nothing needs
            // copying back.
            recursiveFetchLongSparseArray(itemsByCollectionId, true) { loadCollectionItems(it) }
            return
        }
        // The column order here is what readItem and the cursor.isNull(2) check rely on, so any
        // change must be matched there.
        val builder = StringBuilder("SELECT `id`,`collectionId`,`objectInfoId`,`localId`,`serverObjectId`,`trackingId`,`addedAt`,`userImage`,`deleted`,`synced` FROM `RockInCollectionDb` WHERE `collectionId` IN (")
        val keyCount = itemsByCollectionId.size()
        appendPlaceholders(builder, keyCount)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), keyCount)
        // Placeholders are 1-based. With keys 5 and 9, index 1 gets 5 and index 2 gets 9, giving
        // collectionId IN (5, 9).
        for (i in 0 until keyCount) {
            query.bindLong(i + 1, itemsByCollectionId.keyAt(i))
        }
        val cursor = dbQuery(database, query, true, null)
        try {
            val collectionIdIndex = getColumnIndex(cursor, "collectionId")
            // Without a collectionId column no row can be matched, so every list stays empty. The
            // finally block still closes the cursor and releases the query.
            if (collectionIdIndex == -1) {
                return
            }
            // First pass: collect every non-null objectInfoId, so the infos are fetched in one
            // batch before any item is built.
            val objectInfosById = LongSparseArray<RockObjectInfoDb?>()
            while (cursor.moveToNext()) {
                if (!cursor.isNull(2)) {
                    // Column 2 is objectInfoId. Each id is stored once with a null placeholder, so
                    // rows with objectInfoIds 7, 7 and null produce the single key 7, fetched
                    // once.
                    objectInfosById.put(cursor.getLong(2), null)
                }
            }
            cursor.moveToPosition(-1)
            // Afterwards the map holds the info for each id that has a row. Ids without a row stay
            // null.
            loadObjectInfos(objectInfosById)
            while (cursor.moveToNext()) {
                // Rows whose collection id has no list in the map are skipped.
                val items = itemsByCollectionId.get(cursor.getLong(collectionIdIndex)) ?: continue
                val item = readItem(cursor)
                // objectInfo is null when the rock has no objectInfoId or its info row is missing.
                val objectInfo = item.objectInfoId?.let { objectInfosById.get(it) }
                items.add(RockInCollectionWithInfoDbView(item, objectInfo))
            }
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Replaces the null placeholder of each requested id with the row read from RockObjectInfoDb.
     * Ids with no row keep their placeholder.
     */
    fun loadObjectInfos(objectInfosById: LongSparseArray<RockObjectInfoDb?>) {
        if (objectInfosById.isEmpty()) {
            return
        }
        if (objectInfosById.size() > 999) {
            // false because this function replaces values with put instead of filling them, so the
            // helper copies each batch's values back into the caller's map.
            recursiveFetchLongSparseArray(objectInfosById, false) { loadObjectInfos(it) }
            return
        }
        val builder = StringBuilder("SELECT `id`,`serverObjectId`,`name`,`cname`,`category`,`image`,`commonNames`,`loadTimeStamp`,`groups`,`tags`,`ref`,`contentId` FROM `RockObjectInfoDb` WHERE `id` IN (")
        val keyCount = objectInfosById.size()
        appendPlaceholders(builder, keyCount)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), keyCount)
        for (i in 0 until keyCount) {
            query.bindLong(i + 1, objectInfosById.keyAt(i))
        }
        val cursor = dbQuery(database, query, false, null)
        try {
            val idIndex = getColumnIndex(cursor, "id")
            // A missing id column leaves every placeholder null, and the finally block still runs.
            if (idIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val key = cursor.getLong(idIndex)
                // Only keys already present in the map are stored.
                if (objectInfosById.containsKey(key)) {
                    objectInfosById.put(key, cursor.readRockObjectInfo())
                }
            }
        } finally {
            cursor.close()
            query.release()
        }
    }

    /** Reads a RockInCollectionDb from the column order of loadCollectionItems' SELECT list. */
    private fun readItem(cursor: Cursor) = RockInCollectionDb(
        id = cursor.getLong(0),
        collectionId = cursor.getLong(1),
        objectInfoId = cursor.getLongOrNull(2),
        localId = cursor.getString(3),
        serverObjectId = cursor.getString(4),
        trackingId = cursor.getLongOrNull(5),
        addedAt = cursor.getLong(6),
        userImage = cursor.getStringOrNull(7),
        deleted = cursor.getInt(8) != 0,
        synced = cursor.getInt(9) != 0,
    )
}
