/*
 * Stores rock info rows in RockObjectInfoDb through Room. Inserts and full-row updates go through
 * entity adapters run in a transaction. Two shared statements delete one row by id or clear the
 * table. The read methods build their SQL per call, adding one placeholder for each server id in
 * IN or NOT IN lists before binding.
 */
package app.collection.db

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.objectinfo.RockObjectInfoDb
import java.util.concurrent.Callable

/**
 * Room implementation of RockObjectDao. Writes run in a transaction; reads can be cancelled.
 */
class RockObjectDaoImpl(private val database: RoomDatabase) : RockObjectDao() {

    /**
     * nullif binds an id of 0 as NULL. INSERT OR REPLACE overwrites a row that clashes on a key.
     */
    private val insertAdapter = object : EntityInsertionAdapter<RockObjectInfoDb>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `RockObjectInfoDb` (`id`,`serverObjectId`,`name`,`cname`,`category`,`image`,`commonNames`,`loadTimeStamp`,`groups`,`tags`,`ref`,`contentId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: RockObjectInfoDb) {
            bindRockObjectInfo(statement, entity)
        }
    }

    /**
     * Only an existing row with the entity's id is changed. Nothing is inserted when no row
     * matches, and OR ABORT fails the statement on a constraint conflict.
     */
    private val upsertAdapter = object : EntityDeletionOrUpdateAdapter<RockObjectInfoDb>(database) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `RockObjectInfoDb` SET `id` = ?,`serverObjectId` = ?,`name` = ?,`cname` = ?,`category` = ?,`image` = ?,`commonNames` = ?,`loadTimeStamp` = ?,`groups` = ?,`tags` = ?,`ref` = ?,`contentId` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: RockObjectInfoDb) {
            bindRockObjectInfo(statement, entity)
            // Index 13 is the WHERE placeholder after the twelve SET values.
            statement.bindLong(13, entity.id)
        }
    }

    private val deleteAdapter = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM RockObjectInfoDb WHERE id = ?"
    }

    private val clearAdapter = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM RockObjectInfoDb"
    }

    override suspend fun insertObject(rockObjectInfo: RockObjectInfoDb): Long =
        CoroutinesRoom.execute(database, true, Callable {
            database.inTransaction { insertAdapter.insertAndReturnId(rockObjectInfo) }
        })

    override suspend fun updateObject(rockObjectInfo: RockObjectInfoDb) {
        CoroutinesRoom.execute(database, true, Callable {
            database.inTransaction { upsertAdapter.handle(rockObjectInfo) }
        })
    }

    override suspend fun deleteAll() {
        CoroutinesRoom.execute(database, true, Callable {
            database.runStatement(clearAdapter) {}
        })
    }

    override suspend fun deleteOlderThan(id: Long) {
        CoroutinesRoom.execute(database, true, Callable {
            // Deletes the single row whose id equals the argument. It does not compare ages or
            // timestamps.
            database.runStatement(deleteAdapter) { it.bindLong(1, id) }
        })
    }

    override suspend fun deleteExcept(serverObjectIds: Set<String>, timeStamp: Long): List<RockObjectInfoDb> {
        val _stringBuilder = StringBuilder("SELECT * FROM RockObjectInfoDb WHERE serverObjectId NOT IN (")
        val _inputSize = serverObjectIds.size
        // With an empty set no placeholders are added, giving NOT IN (), which SQLite treats as
        // true for every row, so only the timestamp filter applies.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") AND loadTimeStamp < ?")
        // With 3 ids: indexes 1 to 3 hold the ids and index 4 holds the timestamp.
        val _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 1)
        var _argIndex = 1
        for (_item in serverObjectIds) {
            _statement.bindString(_argIndex, _item)
            _argIndex++
        }
        // The timestamp always takes the last index, one past the ids.
        _statement.bindLong(_inputSize + 1, timeStamp)
        // Only selects the rows; the caller deletes them one by one.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            // Reads outside a transaction and deletes nothing.
            database.queryList(_statement) { it.readRockObjectInfo() }
        })
    }

    override suspend fun getServerObjectIds(): List<String> {
        val _statement = RoomSQLiteQuery.acquire("SELECT serverObjectId FROM RockObjectInfoDb", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            // Returns one string per row, in the order SQLite returns them.
            database.queryList(_statement) { it.getString(0) }
        })
    }

    override suspend fun findByServerId(serverObjectId: String): RockObjectInfoDb? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM RockObjectInfoDb WHERE serverObjectId = ?", 1)
        _statement.bindString(1, serverObjectId)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            database.queryFirst(_statement) { it.readRockObjectInfo() }
        })
    }

    override suspend fun findByServerIds(serverObjectIds: List<String>): List<RockObjectInfoDb> {
        val _stringBuilder = StringBuilder("SELECT * FROM RockObjectInfoDb WHERE serverObjectId IN (")
        val _inputSize = serverObjectIds.size
        // An empty list gives IN (), which matches no row, so the result is empty.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize)
        var _argIndex = 1
        for (_item in serverObjectIds) {
            // Ids are bound in list order from index 1. A duplicate id binds twice but still
            // matches each row only once.
            _statement.bindString(_argIndex, _item)
            _argIndex++
        }
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            database.queryList(_statement) { it.readRockObjectInfo() }
        })
    }
}
