package app.collection.db

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as dbQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.objectinfo.RockCollectionDb
import app.db.objectinfo.RockInCollectionDb
import app.db.objectinfo.RockObjectInfoDb

/** Binds the value, or NULL when it is null. */
internal fun bindStringOrNull(statement: SupportSQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindString(index, value)
}

/** Binds the value, or NULL when it is null. */
internal fun bindLongOrNull(statement: SupportSQLiteStatement, index: Int, value: Long?) {
    if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
}

/** The column's text, or null for SQL NULL. */
internal fun Cursor.getStringOrNull(index: Int): String? = if (isNull(index)) null else getString(index)

/** The column's integer, or null for SQL NULL. */
internal fun Cursor.getLongOrNull(index: Int): Long? = if (isNull(index)) null else getLong(index)

/** Binds the 12 RockObjectInfoDb columns from index 1, in table order. */
internal fun bindRockObjectInfo(statement: SupportSQLiteStatement, entity: RockObjectInfoDb) {
    statement.bindLong(1, entity.id)
    statement.bindString(2, entity.serverObjectId)
    bindStringOrNull(statement, 3, entity.name)
    bindStringOrNull(statement, 4, entity.cname)
    bindStringOrNull(statement, 5, entity.category)
    bindStringOrNull(statement, 6, entity.image)
    bindStringOrNull(statement, 7, entity.commonNames)
    statement.bindLong(8, entity.loadTimeStamp)
    bindStringOrNull(statement, 9, entity.groups)
    bindStringOrNull(statement, 10, entity.tags)
    bindStringOrNull(statement, 11, entity.ref)
    bindStringOrNull(statement, 12, entity.contentId)
}

/** Reads the RockObjectInfoDb at the cursor's current row, finding the columns by name. */
internal fun Cursor.readRockObjectInfo(): RockObjectInfoDb = RockObjectInfoDb(
    id = getLong(getColumnIndexOrThrow(this, "id")),
    serverObjectId = getString(getColumnIndexOrThrow(this, "serverObjectId")),
    name = getStringOrNull(getColumnIndexOrThrow(this, "name")),
    cname = getStringOrNull(getColumnIndexOrThrow(this, "cname")),
    category = getStringOrNull(getColumnIndexOrThrow(this, "category")),
    image = getStringOrNull(getColumnIndexOrThrow(this, "image")),
    commonNames = getStringOrNull(getColumnIndexOrThrow(this, "commonNames")),
    loadTimeStamp = getLong(getColumnIndexOrThrow(this, "loadTimeStamp")),
    groups = getStringOrNull(getColumnIndexOrThrow(this, "groups")),
    tags = getStringOrNull(getColumnIndexOrThrow(this, "tags")),
    ref = getStringOrNull(getColumnIndexOrThrow(this, "ref")),
    contentId = getStringOrNull(getColumnIndexOrThrow(this, "contentId")),
)

/** Binds the 10 RockInCollectionDb columns from index 1, in table order. */
internal fun bindRockInCollection(statement: SupportSQLiteStatement, entity: RockInCollectionDb) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.collectionId)
    bindLongOrNull(statement, 3, entity.objectInfoId)
    statement.bindString(4, entity.localId)
    statement.bindString(5, entity.serverObjectId)
    bindLongOrNull(statement, 6, entity.trackingId)
    statement.bindLong(7, entity.addedAt)
    bindStringOrNull(statement, 8, entity.userImage)
    statement.bindLong(9, if (entity.deleted) 1L else 0L)
    statement.bindLong(10, if (entity.synced) 1L else 0L)
}

/** Reads the RockInCollectionDb at the cursor's current row, finding the columns by name. */
internal fun Cursor.readRockInCollection(): RockInCollectionDb = RockInCollectionDb(
    id = getLong(getColumnIndexOrThrow(this, "id")),
    collectionId = getLong(getColumnIndexOrThrow(this, "collectionId")),
    objectInfoId = getLongOrNull(getColumnIndexOrThrow(this, "objectInfoId")),
    localId = getString(getColumnIndexOrThrow(this, "localId")),
    serverObjectId = getString(getColumnIndexOrThrow(this, "serverObjectId")),
    trackingId = getLongOrNull(getColumnIndexOrThrow(this, "trackingId")),
    addedAt = getLong(getColumnIndexOrThrow(this, "addedAt")),
    userImage = getStringOrNull(getColumnIndexOrThrow(this, "userImage")),
    deleted = getInt(getColumnIndexOrThrow(this, "deleted")) != 0,
    synced = getInt(getColumnIndexOrThrow(this, "synced")) != 0,
)

/** Binds the 6 RockCollectionDb columns from index 1, in table order. */
internal fun bindRockCollection(statement: SupportSQLiteStatement, entity: RockCollectionDb) {
    statement.bindLong(1, entity.id)
    statement.bindString(2, entity.localId)
    bindStringOrNull(statement, 3, entity.title)
    bindLongOrNull(statement, 4, entity.createdAt)
    statement.bindLong(5, if (entity.deleted) 1L else 0L)
    statement.bindLong(6, if (entity.synced) 1L else 0L)
}

/** Reads the RockCollectionDb at the cursor's current row, finding the columns by name. */
internal fun Cursor.readRockCollection(): RockCollectionDb = RockCollectionDb(
    id = getLong(getColumnIndexOrThrow(this, "id")),
    localId = getString(getColumnIndexOrThrow(this, "localId")),
    title = getStringOrNull(getColumnIndexOrThrow(this, "title")),
    createdAt = getLongOrNull(getColumnIndexOrThrow(this, "createdAt")),
    deleted = getInt(getColumnIndexOrThrow(this, "deleted")) != 0,
    synced = getInt(getColumnIndexOrThrow(this, "synced")) != 0,
)

/** Runs one write statement in a transaction and hands it back to the pool. */
internal fun RoomDatabase.runStatement(statement: SharedSQLiteStatement, bindArgs: (SupportSQLiteStatement) -> Unit) {
    val stmt = statement.acquire()
    bindArgs(stmt)
    try {
        beginTransaction()
        try {
            stmt.executeUpdateDelete()
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    } finally {
        statement.release(stmt)
    }
}

/** Runs [block] in a transaction and returns its result. */
internal fun <T> RoomDatabase.inTransaction(block: () -> T): T {
    beginTransaction()
    try {
        val result = block()
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}

/** Runs the query, maps every row with [read], then closes the cursor and releases the query. */
internal fun <T> RoomDatabase.queryList(query: RoomSQLiteQuery, read: (Cursor) -> T): List<T> {
    val cursor = dbQuery(this, query, false, null)
    try {
        val result = ArrayList<T>(cursor.count)
        while (cursor.moveToNext()) {
            result.add(read(cursor))
        }
        return result
    } finally {
        cursor.close()
        query.release()
    }
}

/** Runs the query and maps its first row with [read], or null; then releases the query. */
internal fun <T> RoomDatabase.queryFirst(query: RoomSQLiteQuery, read: (Cursor) -> T): T? {
    val cursor = dbQuery(this, query, false, null)
    try {
        return if (cursor.moveToFirst()) read(cursor) else null
    } finally {
        cursor.close()
        query.release()
    }
}
