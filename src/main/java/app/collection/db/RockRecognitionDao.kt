package app.collection.db

import android.os.CancellationSignal
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.db.objectinfo.RecognitionHistoryRecordDb
import app.db.objectinfo.RockObjectInfoDb
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import rock.identifier.core.database.RockDatabase

/**
 * Room DAO over RockDatabase. Every write runs inside a CoroutinesRoom transaction.
 */
class RockRecognitionDao(
    rockDatabase: RockDatabase,
): RockDao() {

    val database: RoomDatabase = rockDatabase
    val insertionAdapter = RecognitionHistoryInsertAdapter(rockDatabase, 1)
    val upsertAdapter = RecognitionHistoryDeleteByTrackingId(rockDatabase)
    val deleteAdapter = RecognitionHistoryDeleteBefore(rockDatabase)
    val clearAdapter = RecognitionHistoryDeleteAll(rockDatabase)
    override suspend fun deleteAllCollections() {

        CoroutinesRoom.execute(
            database,
            inTransaction = true,
            callable = Callable<Unit> {

                val stmt = clearAdapter.acquire()
                try {
                    // This nested transaction commits only if setTransactionSuccessful runs before
                    // endTransaction. An exception from the update rolls it back, and the
                    // statement is still released by the outer finally.
                    database.beginTransaction()
                    try {
                        stmt.executeUpdateDelete()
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
    override suspend fun updateCollectionSyncState(trackingId: Long) {

        CoroutinesRoom.execute(database, true, RockInCollectionDeleteCallable(this, trackingId))
    }
    override suspend fun deleteObjectInfoById(trackingId: Long) {

        CoroutinesRoom.execute(
            database,
            inTransaction = true,
            callable = Callable<Unit> {

                val stmt = deleteAdapter.acquire()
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
                    deleteAdapter.release(stmt)
                }
            },
        )
    }
    override suspend fun upsertObjectInfos(): List<RecognitionHistoryRecordDb> = TrackingListCallable(
        sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM RecognitionHistoryRecordDb", 0),
        rockRecognitionDao = this,
    ).run {

        // Runs outside a transaction. The CancellationSignal lets coroutine cancellation abort the
        // running query.
        CoroutinesRoom.execute(
            this@RockRecognitionDao.database,
            inTransaction = false,
            cancellationSignal = CancellationSignal(),
            callable = this,
        )
    }
    override fun observeCollections(): Flow<List<RecognitionHistoryRecordDb>> = RecognitionHistoryLoader(
        this, RoomSQLiteQuery.acquire("SELECT * FROM RecognitionHistoryRecordDb", 0),
    ).run {

        // The Flow reruns the query whenever either listed table changes. inTransaction makes each
        // emission read a consistent state.
        CoroutinesRoom.createFlow(
            this@RockRecognitionDao.database,
            inTransaction = true,
            tableNames = arrayOf("RockObjectInfoDb", "RecognitionHistoryRecordDb"),
            callable = this,
        )
    }

    override suspend fun fetchCollectionById(trackingId: Long): List<RecognitionHistoryRecordDb> = FindUserCallable(
        rockRecognitionDao = this,
        sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM RecognitionHistoryRecordDb WHERE trackingId = ?", 1).apply {
            // Bind indexes are 1-based.
            bindLong(1, trackingId)
        },
    ).run {

        CoroutinesRoom.execute(
            this@RockRecognitionDao.database,
            inTransaction = false,
            cancellationSignal = CancellationSignal(),
            callable = this,
        )
    }

    override suspend fun insertTracking(recognitionRecordDb: RecognitionHistoryRecordDb) {

        CoroutinesRoom.execute(database, inTransaction = true, callable = RecognitionHistoryInsertCallable(
            rockRecognitionDao = this, recognitionHistoryRecordDb = recognitionRecordDb,
        ))
    }

    /**
     * Fills the map with the object infos whose serverObjectId is one of its keys;
     * maps with more than 999 keys are fetched in chunks of 999.
     */
    fun fetchObjectInfosByServerIds(map: ArrayMap<String, RockObjectInfoDb?>) {

        val keys = map.keys
        if (keys.isEmpty()) {
            return
        }
        // Chunking keeps each query within SQLite's default limit of 999 bound variables. Example:
        // 2500 keys are fetched as 999, 999 and 502.
        if (map.size > 999) {
            val fetchBlock = ResultChangeHandler(this)
            val tmpMap = ArrayMap<String, RockObjectInfoDb?>(999)
            var count = 0
            var index = 0
            val limit = map.size
            while (index < limit) {
                tmpMap.put(map.keyAt(index), null)
                index++
                count++
                if (count == 999) {
                    fetchBlock.invoke(tmpMap)
                    // Every key in tmpMap already exists in map, so putAll only replaces the null
                    // placeholders. map.size and the index order therefore stay valid during the
                    // loop.
                    map.putAll(tmpMap)
                    tmpMap.clear()
                    count = 0
                }
            }
            // Handles the final partial chunk, or nothing if the count divides evenly.
            if (count > 0) {
                fetchBlock.invoke(tmpMap)
                map.putAll(tmpMap)
            }
            return
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append("SELECT `id`,`serverObjectId`,`name`,`cname`,`category`,`image`,`commonNames`,`loadTimeStamp`,`groups`,`tags`,`ref`,`contentId` FROM `RockObjectInfoDb` WHERE `serverObjectId` IN (")
        val inputCount = keys.size
        // One placeholder per key. Keys are then bound from index 1 in the same iteration order.
        StringUtil.appendPlaceholders(stringBuilder, inputCount)
        stringBuilder.append(")")
        val statement = RoomSQLiteQuery.acquire(stringBuilder.toString(), inputCount)
        var stringIndex = 1
        for (key in keys) {
            statement.bindString(stringIndex, key)
            stringIndex++
        }
        // false: the cursor is read directly rather than copied.
        val sqlQuery = DBUtil.query(database, statement, false)
        try {
            val serverKeyIndex = CursorUtil.getColumnIndex(sqlQuery, "serverObjectId")
            // Without that column, nothing is filled and the map keeps its null values. The
            // finally block still closes the cursor.
            if(serverKeyIndex == -1) {
                return
            }
            while(sqlQuery.moveToNext()) {
                val serverObjectId = sqlQuery.getString(serverKeyIndex)
                // Rows whose serverObjectId is not a key are ignored. If several rows share an id,
                // the last one read wins.
                if(map.containsKey(serverObjectId)) {
                    // Column indexes follow the SELECT list order. Nullable columns are read as
                    // null when isNull is true.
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
                    map.put(serverObjectId, objectInfoDb)
                }
            }
        } finally {
            // Runs on every exit path, including the early return.
            sqlQuery.close()
        }
    }
}
