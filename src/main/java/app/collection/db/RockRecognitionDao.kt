/*
 * Stores and reads recognition history records in the RecognitionHistoryRecordDb table through
 * Room, and pairs each record with the RockObjectInfoDb row whose serverObjectId equals the
 * record's firstServerObjectId. Every write follows one pattern. It acquires a shared statement,
 * binds it, and runs it inside a transaction. The statement is then released in a finally block,
 * so it can be reused even after a failure. One-shot reads run through CoroutinesRoom.execute with
 * a pooled RoomSQLiteQuery, while observeCollections returns a Flow. All record reads build rows
 * through readRecord, and fetchObjectInfosByServerIds fills the lookup map for the paired read.
 */
package app.collection.db

import android.os.CancellationSignal
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as dbQuery
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.objectinfo.RecognitionHistoryRecordDb
import app.db.objectinfo.RecognitionHistoryRecordWithVelvaDexDb
import app.db.objectinfo.RockObjectInfoDb
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import rock.identifier.core.database.RockDatabase

/**
 * Implements the RockDao operations against rockDatabase; the suspend methods hand their work to
 * CoroutinesRoom.execute instead of touching the database on the caller's coroutine.
 */
class RockRecognitionDao(
    rockDatabase: RockDatabase,
): RockDao() {

    val database: RoomDatabase = rockDatabase
    /**
     * INSERT OR REPLACE overwrites an existing row when a constraint conflicts, and nullif(?, 0)
     * binds NULL for an id of 0 so the database chooses the key.
     */
    val insertionAdapter = object : EntityInsertionAdapter<RecognitionHistoryRecordDb>(rockDatabase) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `RecognitionHistoryRecordDb` (`id`,`trackingId`,`userImage`,`serverObjectIds`,`firstServerObjectId`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)"

        // Binds the fields in the column order of createQuery; index 1 gets id, which nullif turns
        // into NULL when it is 0.
        override fun bind(statement: SupportSQLiteStatement, entity: RecognitionHistoryRecordDb) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.trackingId)
            bindStringOrNull(statement, 3, entity.userImage)
            statement.bindString(4, entity.serverObjectIds)
            statement.bindString(5, entity.firstServerObjectId)
            statement.bindLong(6, entity.date)
        }
    }
    /**
     * Deletes every record carrying the bound trackingId; updateCollectionSyncState is its only
     * user here.
     */
    val upsertAdapter = object : SharedSQLiteStatement(rockDatabase) {
        override fun createQuery(): String = "DELETE FROM RecognitionHistoryRecordDb WHERE trackingId = ?"
    }
    /**
     * Deletes the single record with the bound primary id.
     */
    val deleteAdapter = object : SharedSQLiteStatement(rockDatabase) {
        override fun createQuery(): String = "DELETE FROM RecognitionHistoryRecordDb WHERE id = ?"
    }
    /**
     * Takes no parameters and empties the whole table.
     */
    val clearAdapter = object : SharedSQLiteStatement(rockDatabase) {
        override fun createQuery(): String = "DELETE FROM RecognitionHistoryRecordDb"
    }
    override suspend fun deleteAllCollections() {

        CoroutinesRoom.execute(
            database,
            true,
            Callable<Unit> {

                // The statement is acquired before the outer try, and the outer finally hands it
                // back even when the update throws.
                val stmt = clearAdapter.acquire()
                try {
                    database.beginTransaction()
                    try {
                        stmt.executeUpdateDelete()
                        // Reached only if the update did not throw; otherwise endTransaction runs
                        // without this call and the delete is rolled back.
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    clearAdapter.release(stmt)
                }
            },
        )
    }
    /**
     * Removes all records with this trackingId. When no row matches, the statement simply changes
     * nothing and no error is raised.
     */
    override suspend fun updateCollectionSyncState(trackingId: Long) {

        CoroutinesRoom.execute(
            database,
            true,
            Callable<Unit> {

                val stmt = upsertAdapter.acquire()
                stmt.bindLong(1, trackingId)
                try {
                    database.beginTransaction()
                    try {
                        stmt.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    upsertAdapter.release(stmt)
                }
            },
        )
    }
    /**
     * Removes the record with this primary id. An unknown id changes no rows.
     */
    override suspend fun deleteObjectInfoById(id: Long) {

        CoroutinesRoom.execute(
            database,
            true,
            Callable<Unit> {

                val stmt = deleteAdapter.acquire()
                stmt.bindLong(1, id)
                try {
                    database.beginTransaction()
                    try {
                        stmt.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    deleteAdapter.release(stmt)
                }
            },
        )
    }
    /**
     * Reads every record without writing anything and returns an empty list for an empty table;
     * the CancellationSignal lets Room abort the query if the coroutine is cancelled.
     */
    override suspend fun upsertObjectInfos(): List<RecognitionHistoryRecordDb> {
        val sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM RecognitionHistoryRecordDb", 0)

        return CoroutinesRoom.execute(
            database,
            false,
            CancellationSignal(),
            Callable {
                val cursor = dbQuery(database, sqlQuery, false, null)
                try {
                    // Presizes the list to the row count, so the loop never grows it.
                    val records = ArrayList<RecognitionHistoryRecordDb>(cursor.count)
                    while (cursor.moveToNext()) {
                        records.add(readRecord(cursor))
                    }
                    records
                } finally {
                    cursor.close()
                    // Returns the pooled query, which was acquired anew for this call.
                    sqlQuery.release()
                }
            },
        )
    }
    /**
     * Returns a Flow that reruns the query whenever either named table changes, so rock info
     * stored later updates lists already emitted. Records with no matching info are paired with
     * null.
     */
    override fun observeCollections(): Flow<List<RecognitionHistoryRecordWithVelvaDexDb>> {
        val sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM RecognitionHistoryRecordDb", 0)

        return CoroutinesRoom.createFlow(
            database,
            true,
            arrayOf("RockObjectInfoDb", "RecognitionHistoryRecordDb"),
            Callable {
                // Both queries run in one transaction, so the records and their object infos come
                // from the same state of the database.
                database.beginTransaction()
                try {
                    val cursor = dbQuery(database, sqlQuery, true, null)
                    try {
                        val firstServerObjectIdIndex = getColumnIndexOrThrow(cursor, "firstServerObjectId")
                        // First pass collects the keys so the related rock info is loaded before
                        // the records are built.
                        val velvaDexMap = ArrayMap<String, RockObjectInfoDb?>()
                        // Map keys are unique, so repeated ids collapse into one key. For example,
                        // records with first ids A, A, B produce the keys {A, B} and only two
                        // values to look up.
                        while (cursor.moveToNext()) {
                            velvaDexMap.put(cursor.getString(firstServerObjectIdIndex), null)
                        }
                        // Rewinds to before the first row, so the second loop starts again at row
                        // 0.
                        cursor.moveToPosition(-1)
                        fetchObjectInfosByServerIds(velvaDexMap)
                        val records = ArrayList<RecognitionHistoryRecordWithVelvaDexDb>(cursor.count)
                        while (cursor.moveToNext()) {
                            val record = readRecord(cursor)
                            // Looking up an id that fetchObjectInfosByServerIds left unfilled
                            // yields null.
                            records.add(RecognitionHistoryRecordWithVelvaDexDb(record, velvaDexMap[record.firstServerObjectId]))
                        }
                        // Marks the transaction successful, so the read-only transaction ends
                        // normally before the list is returned.
                        database.setTransactionSuccessful()
                        records
                    } finally {
                        cursor.close()
                    }
                } finally {
                    database.endTransaction()
                }
            },
        )
    }

    /**
     * Returns the first row with this trackingId, or null when there is none; any further matching
     * rows are ignored.
     */
    override suspend fun fetchCollectionById(trackingId: Long): RecognitionHistoryRecordDb? {
        val sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM RecognitionHistoryRecordDb WHERE trackingId = ?", 1).apply {
            bindLong(1, trackingId)
        }

        return CoroutinesRoom.execute(
            database,
            false,
            CancellationSignal(),
            Callable {
                val cursor = dbQuery(database, sqlQuery, false, null)
                try {
                    if (cursor.moveToFirst()) readRecord(cursor) else null
                } finally {
                    cursor.close()
                    sqlQuery.release()
                }
            },
        )
    }

    /**
     * Returns the row id reported by insertAndReturnId. For an entity with id 0, this is the id
     * the database assigned.
     */
    override suspend fun insertTracking(recognitionRecordDb: RecognitionHistoryRecordDb): Long {

        return CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                val id = insertionAdapter.insertAndReturnId(recognitionRecordDb)
                database.setTransactionSuccessful()
                id
            } finally {
                database.endTransaction()
            }
        })
    }

    /** Builds the record at the cursor's current row. */
    private fun readRecord(cursor: android.database.Cursor): RecognitionHistoryRecordDb {
        // Indexes are looked up by name on each call, once per row, and a missing column makes
        // getColumnIndexOrThrow throw.
        val idIndex = getColumnIndexOrThrow(cursor, "id")
        val trackingIdIndex = getColumnIndexOrThrow(cursor, "trackingId")
        val userImageIndex = getColumnIndexOrThrow(cursor, "userImage")
        val serverObjectIdsIndex = getColumnIndexOrThrow(cursor, "serverObjectIds")
        val firstServerObjectIdIndex = getColumnIndexOrThrow(cursor, "firstServerObjectId")
        val dateIndex = getColumnIndexOrThrow(cursor, "date")
        return RecognitionHistoryRecordDb(
            id = cursor.getLong(idIndex),
            trackingId = cursor.getLong(trackingIdIndex),
            userImage = cursor.getStringOrNull(userImageIndex),
            serverObjectIds = cursor.getString(serverObjectIdsIndex),
            firstServerObjectId = cursor.getString(firstServerObjectIdIndex),
            date = cursor.getLong(dateIndex),
        )
    }

    /**
     * Fills the map with the object infos whose serverObjectId is one of its keys;
     * maps with more than 999 keys are fetched in chunks of 999.
     */
    fun fetchObjectInfosByServerIds(map: ArrayMap<String, RockObjectInfoDb?>) {

        // With no keys, the method returns before building a query.
        val keys = map.keys
        if (keys.isEmpty()) {
            return
        }
        // recursiveFetchArrayMap splits the map into smaller maps that each come back through this
        // method. For example, 2,500 keys give three queries of 999, 999 and 502 keys.
        if (map.size > 999) {
            recursiveFetchArrayMap(map, false) { fetchObjectInfosByServerIds(it) }
            return
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append("SELECT `id`,`serverObjectId`,`name`,`cname`,`category`,`image`,`commonNames`,`loadTimeStamp`,`groups`,`tags`,`ref`,`contentId` FROM `RockObjectInfoDb` WHERE `serverObjectId` IN (")
        val inputCount = keys.size
        // Appends one comma-separated placeholder per key; 3 keys give "?,?,?".
        appendPlaceholders(stringBuilder, inputCount)
        stringBuilder.append(")")
        val statement = RoomSQLiteQuery.acquire(stringBuilder.toString(), inputCount)
        // Parameters are 1-based and follow the key iteration order, matching the placeholders one
        // to one.
        var stringIndex = 1
        for (key in keys) {
            statement.bindString(stringIndex, key)
            stringIndex++
        }
        val sqlQuery = dbQuery(database, statement, false, null)
        try {
            // If the column is absent, the method returns with the map unchanged, and the finally
            // block still closes and releases.
            val serverKeyIndex = getColumnIndex(sqlQuery, "serverObjectId")
            if(serverKeyIndex == -1) {
                return
            }
            while(sqlQuery.moveToNext()) {
                val serverObjectId = sqlQuery.getString(serverKeyIndex)
                if(map.containsKey(serverObjectId)) {
                    // The positional indexes follow the SELECT column order: 0 is id, 1 is
                    // serverObjectId and 7 is loadTimeStamp; nullable text columns become null
                    // through isNull.
                    val objectInfoDb = RockObjectInfoDb(
                        sqlQuery.getLong(0),
                        sqlQuery.getString(1),
                        sqlQuery.getString(2).takeUnless { sqlQuery.isNull(2) },
                        sqlQuery.getString(3).takeUnless { sqlQuery.isNull(3) },
                        sqlQuery.getString(4).takeUnless { sqlQuery.isNull(4) },
                        sqlQuery.getString(5).takeUnless { sqlQuery.isNull(5) },
                        sqlQuery.getString(6).takeUnless { sqlQuery.isNull(6) },
                        sqlQuery.getLong(7),
                        sqlQuery.getString(8).takeUnless { sqlQuery.isNull(8) },
                        sqlQuery.getString(9).takeUnless { sqlQuery.isNull(9) },
                        sqlQuery.getString(10).takeUnless { sqlQuery.isNull(10) },
                        sqlQuery.getString(11).takeUnless { sqlQuery.isNull(11) },
                    )
                    // Keys with no matching row keep their null value. If two rows share a
                    // serverObjectId, the later one overwrites the earlier.
                    map.put(serverObjectId, objectInfoDb)
                }
            }
        } finally {
            sqlQuery.close()
            statement.release()
        }
    }
}
