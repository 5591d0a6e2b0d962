/*
 * Stores and reads the signed-in user's row in the CurrentUserDb table through Room. Writes go
 * through three prepared statements held as fields: a replacing insert, an update keyed by id, and
 * a delete of all rows, each run from a suspend method through CoroutinesRoom. Reads use one
 * single-row query, either once through loadUser or as a Flow, and both map the cursor through
 * readUser.
 */
package app.collection.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as dbQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.objectinfo.CurrentUserDb
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of CurrentUserDao. Each write runs in its own transaction.
 */
class UserDaoImpl(private val __db: RoomDatabase) : CurrentUserDao() {

    /**
     * OR REPLACE removes a row that conflicts on a key before inserting, so upsertUser with an
     * existing id overwrites that row.
     */
    private val __insertionAdapterOfCurrentUserDb = object : EntityInsertionAdapter<CurrentUserDb>(__db) {
        // nullif(?, 0) binds an id of 0 as NULL, so SQLite assigns a new one.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `CurrentUserDb` (`id`,`displayName`,`email`,`provider`,`avatarUri`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: CurrentUserDb) {
            bindUser(statement, entity)
        }
    }

    /**
     * OR ABORT makes a constraint conflict throw, so updateUser leaves the transaction without
     * marking it successful and the change is rolled back.
     */
    private val __updateAdapterOfCurrentUserDb = object : EntityDeletionOrUpdateAdapter<CurrentUserDb>(__db) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `CurrentUserDb` SET `id` = ?,`displayName` = ?,`email` = ?,`provider` = ?,`avatarUri` = ? WHERE `id` = ?"

        // Positions 1 to 5 are the SET values, so the WHERE id takes position 6; both get the same
        // id, so the row keeps its id, and no row changes if none has it.
        override fun bind(statement: SupportSQLiteStatement, entity: CurrentUserDb) {
            bindUser(statement, entity)
            statement.bindLong(6, entity.id)
        }
    }

    private val __preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM CurrentUserDb"
    }

    override suspend fun upsertUser(user: CurrentUserDb) {
        // The true flag has Room run the callable in its transaction context;
        // setTransactionSuccessful is reached only if insert returns.
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfCurrentUserDb.insert(user)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override suspend fun updateUser(user: CurrentUserDb) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __updateAdapterOfCurrentUserDb.handle(user)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override suspend fun deleteAll() {
        CoroutinesRoom.execute(__db, true, Callable {
            // Acquired before the transaction and released in the outer finally, so the shared
            // statement is handed back even when the delete throws.
            val _stmt = __preparedStmtOfDeleteAll.acquire()
            try {
                __db.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            } finally {
                __preparedStmtOfDeleteAll.release(_stmt)
            }
        })
    }

    override suspend fun loadUser(): CurrentUserDb? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM CurrentUserDb LIMIT 1", 0)
        val _cancellationSignal = CancellationSignal()
        // The false flag runs the query outside a transaction; the signal lets Room stop it when
        // the calling coroutine is cancelled.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable {
            val _cursor = dbQuery(__db, _statement, false, null)
            try {
                readUser(_cursor)
            } finally {
                _cursor.close()
                // Each call acquires its own statement, so it is released together with the
                // cursor.
                _statement.release()
            }
        })
    }

    override fun observeCurrentUser(): Flow<CurrentUserDb?> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM CurrentUserDb LIMIT 1", 0)
        // The statement is kept for every re-run of the flow's query.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("CurrentUserDb"), Callable {
            // Runs on collection and again on each change Room reports for CurrentUserDb, emitting
            // null while the table is empty.
            val _cursor = dbQuery(__db, _statement, false, null)
            try {
                readUser(_cursor)
            } finally {
                _cursor.close()
            }
        })
    }

    /** Binds the five columns in the order of the SQL above. */
    private fun bindUser(statement: SupportSQLiteStatement, entity: CurrentUserDb) {
        statement.bindLong(1, entity.id)
        bindStringOrNull(statement, 2, entity.displayName)
        bindStringOrNull(statement, 3, entity.email)
        bindStringOrNull(statement, 4, entity.provider)
        bindStringOrNull(statement, 5, entity.avatarUri)
    }

    /** The first row, or null for an empty result. */
    private fun readUser(_cursor: Cursor): CurrentUserDb? {
        // Indexes are looked up before moving the cursor, so a missing column throws even for an
        // empty result.
        val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfDisplayName = getColumnIndexOrThrow(_cursor, "displayName")
        val _cursorIndexOfEmail = getColumnIndexOrThrow(_cursor, "email")
        val _cursorIndexOfProvider = getColumnIndexOrThrow(_cursor, "provider")
        val _cursorIndexOfAvatarUri = getColumnIndexOrThrow(_cursor, "avatarUri")
        if (!_cursor.moveToFirst()) return null
        return CurrentUserDb(
            id = _cursor.getLong(_cursorIndexOfId),
            displayName = _cursor.getStringOrNull(_cursorIndexOfDisplayName),
            email = _cursor.getStringOrNull(_cursorIndexOfEmail),
            provider = _cursor.getStringOrNull(_cursorIndexOfProvider),
            avatarUri = _cursor.getStringOrNull(_cursorIndexOfAvatarUri),
        )
    }
}
