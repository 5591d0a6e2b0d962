/*
 * Stores rows of RockInCollectionDb, the rocks placed in collections, through Room. Inserts and
 * full-row updates go through entity adapters. Fixed-SQL writes use shared statements that execute
 * runs inside a transaction. Reads acquire a RoomSQLiteQuery per call, and one of them is returned
 * as a Flow that re-runs whenever RockInCollectionDb changes.
 */
package app.collection.db

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query as dbQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.objectinfo.RockInCollectionDb
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of RockDao2. Writes run in a transaction; reads can be cancelled.
 */
class RockDaoImpl(private val __db: RoomDatabase) : RockDao2() {

    /**
     * nullif binds an id of 0 as NULL rather than 0. REPLACE overwrites a row that clashes on a
     * key.
     */
    private val __insertionAdapterOfRockInCollectionDb = object : EntityInsertionAdapter<RockInCollectionDb>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `RockInCollectionDb` (`id`,`collectionId`,`objectInfoId`,`localId`,`serverObjectId`,`trackingId`,`addedAt`,`userImage`,`deleted`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: RockInCollectionDb) {
            bindRockInCollection(statement, entity)
        }
    }

    private val __updateAdapterOfRockInCollectionDb = object : EntityDeletionOrUpdateAdapter<RockInCollectionDb>(__db) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `RockInCollectionDb` SET `id` = ?,`collectionId` = ?,`objectInfoId` = ?,`localId` = ?,`serverObjectId` = ?,`trackingId` = ?,`addedAt` = ?,`userImage` = ?,`deleted` = ?,`synced` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: RockInCollectionDb) {
            bindRockInCollection(statement, entity)
            // Index 11 is the WHERE placeholder after the ten SET values, so the row is located by
            // the entity's own id. OR ABORT fails the statement on a constraint conflict.
            statement.bindLong(11, entity.id)
        }
    }

    /**
     * Each statement is prepared once and reused. The boolean-setting ones take the flag as 1 or 0
     * in their first argument.
     */
    private val __preparedStmtOfDeleteByLocalId = statement("DELETE FROM RockInCollectionDb WHERE localId = ?")
    private val __preparedStmtOfDeleteDeleted = statement("DELETE FROM RockInCollectionDb WHERE deleted = 1")
    private val __preparedStmtOfDeleteRock = statement("DELETE FROM RockInCollectionDb")
    private val __preparedStmtOfMarkAllSynced = statement("UPDATE RockInCollectionDb SET synced = 1")
    private val __preparedStmtOfSetDeletedByCollectionId = statement("UPDATE RockInCollectionDb SET deleted = ? WHERE collectionId = ?")
    private val __preparedStmtOfSetDeletedByLocalId = statement("UPDATE RockInCollectionDb SET deleted = ? WHERE localId = ?")
    private val __preparedStmtOfUpdateObjectInfoId = statement("UPDATE RockInCollectionDb SET objectInfoId = ? WHERE id = ?")

    private fun statement(sql: String) = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = sql
    }

    /** Runs the prepared write statement off the main thread, in a transaction. */
    private suspend fun execute(statement: SharedSQLiteStatement, bindArgs: (SupportSQLiteStatement) -> Unit = {}) {
        // The true flag runs the callable in a transaction. bindArgs goes to runStatement, and its
        // empty default serves statements with no ? arguments.
        CoroutinesRoom.execute(__db, true, Callable { __db.runStatement(statement, bindArgs) })
    }

    /**
     * Deletes every row in RockInCollectionDb, with no filter.
     */
    override suspend fun runInTransaction() = execute(__preparedStmtOfDeleteRock)

    /**
     * Removes only the rows whose deleted flag is 1.
     */
    override suspend fun runInTransactionWithResult() = execute(__preparedStmtOfDeleteDeleted)

    /**
     * Sets synced to 1 on every row and deletes nothing.
     */
    override suspend fun deleteAllRockInCollections() = execute(__preparedStmtOfMarkAllSynced)

    override suspend fun deleteRockInCollectionByLocalId(localId: String) =
        execute(__preparedStmtOfDeleteByLocalId) { it.bindString(1, localId) }

    /**
     * Reads every row outside a transaction. The CancellationSignal is cancelled along with the
     * coroutine.
     */
    override suspend fun getAllRockInCollections(): List<RockInCollectionDb> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM RockInCollectionDb", 0)
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), Callable {
            __db.queryList(_statement) { it.readRockInCollection() }
        })
    }

    override fun observeRockInCollectionByLocalId(localId: String): Flow<RockInCollectionDb?> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM RockInCollectionDb WHERE localId = ?", 1)
        _statement.bindString(1, localId)
        // The statement is kept for every re-run of the flow's query.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("RockInCollectionDb"), Callable {
            // The flow callable opens and closes its own cursor on each run.
            val _cursor = dbQuery(__db, _statement, false, null)
            try {
                // moveToFirst is false for an empty result, so the flow emits null while no row
                // has this localId. If several rows match, only the first is read.
                if (_cursor.moveToFirst()) _cursor.readRockInCollection() else null
            } finally {
                _cursor.close()
            }
        })
    }

    override suspend fun getRockInCollectionsByCollectionId(collectionId: Long): List<RockInCollectionDb> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM RockInCollectionDb WHERE collectionId = ?", 1)
        _statement.bindLong(1, collectionId)
        // Returns an empty list when the collection has no rows.
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), Callable {
            __db.queryList(_statement) { it.readRockInCollection() }
        })
    }

    override suspend fun countActiveRockInCollections(excludeCollectionId: Long): Int {
        // With rows (deleted 0, collection 1), (0, 2) and (1, 3) and excludeCollectionId 1, the
        // count is 1.
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM RockInCollectionDb WHERE deleted = 0 AND collectionId != ?", 1)
        _statement.bindLong(1, excludeCollectionId)
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), Callable {
            // The elvis turns a null from queryFirst into 0.
            __db.queryFirst(_statement) { it.getInt(0) } ?: 0
        })
    }

    override suspend fun insertRockInCollection(rockInCollectionDb: RockInCollectionDb): Long =
        CoroutinesRoom.execute(__db, true, Callable {
            // Returns the row id reported for the written row.
            __db.inTransaction { __insertionAdapterOfRockInCollectionDb.insertAndReturnId(rockInCollectionDb) }
        })

    override suspend fun setRockInCollectionDeleted(collectionId: Long, deleted: Boolean) =
        execute(__preparedStmtOfSetDeletedByCollectionId) {
            // Sets the flag on every row of the collection at once. A collection with no rows
            // changes nothing.
            it.bindLong(1, if (deleted) 1L else 0L)
            it.bindLong(2, collectionId)
        }

    override suspend fun setRockInCollectionDeletedByLocalId(localId: String, deleted: Boolean) =
        execute(__preparedStmtOfSetDeletedByLocalId) {
            it.bindLong(1, if (deleted) 1L else 0L)
            it.bindString(2, localId)
        }

    override suspend fun updateRockInCollection(rockInCollectionDb: RockInCollectionDb) {
        CoroutinesRoom.execute(__db, true, Callable {
            // Writes every column of the row matching the entity's id. An id with no row changes
            // nothing.
            __db.inTransaction { __updateAdapterOfRockInCollectionDb.handle(rockInCollectionDb) }
        })
    }

    override suspend fun updateRockInCollectionObjectInfoId(id: Long, objectInfoId: Long) =
        execute(__preparedStmtOfUpdateObjectInfoId) {
            // The new objectInfoId is argument 1 and the row id is argument 2, matching the SQL
            // order.
            it.bindLong(1, objectInfoId)
            it.bindLong(2, id)
        }
}
