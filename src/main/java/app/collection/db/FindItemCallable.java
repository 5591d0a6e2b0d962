/*
 * Runs a prepared statement against RockDaoImpl's database and maps the first result row to a
 * RockInCollectionDb, or returns null when the cursor is empty. Column positions are looked up by
 * name before any value is read, so the query's column order does not matter. call closes the
 * cursor on every exit, while the statement is released only in finalize.
 */
package app.collection.db;

import android.database.Cursor;

import java.util.concurrent.Callable;

import h3.p_2;
import j3.a_2;
import j3.b_2;
import app.db.objectinfo.RockInCollectionDb;

public final class FindItemCallable implements Callable {
    public final RockDaoImpl dao;
    public final p_2 statement;

    public FindItemCallable(RockDaoImpl rockDaoImpl, p_2 statement) {
        this.dao = rockDaoImpl;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        Cursor query = b_2.b(this.dao.database, this.statement, false);
        try {
            // Each index is resolved once from its column name and then passed to the Cursor
            // getters below.
            int id = a_2.b(query, "id");
            int collectionId = a_2.b(query, "collectionId");
            int objectInfoId = a_2.b(query, "objectInfoId");
            int localId = a_2.b(query, "localId");
            int serverObjectId = a_2.b(query, "serverObjectId");
            int trackingId = a_2.b(query, "trackingId");
            int addedAt = a_2.b(query, "addedAt");
            int userImage = a_2.b(query, "userImage");
            int deleted = a_2.b(query, "deleted");
            int synced = a_2.b(query, "synced");
            // Only the first row is read; any further rows are ignored.
            if (query.moveToFirst()) {
                // objectInfoId, trackingId and userImage are checked with isNull and become null;
                // deleted and synced are stored as integers, so 0 reads as false and any other
                // value, such as 1, as true.
                return new RockInCollectionDb(
                        query.getLong(id),
                        query.getLong(collectionId),
                        query.isNull(objectInfoId) ? null : Long.valueOf(query.getLong(objectInfoId)),
                        query.getString(localId),
                        query.getString(serverObjectId),
                        query.isNull(trackingId) ? null : Long.valueOf(query.getLong(trackingId)),
                        query.getLong(addedAt),
                        query.isNull(userImage) ? null : query.getString(userImage),
                        query.getInt(deleted) != 0,
                        query.getInt(synced) != 0
                );
            } else {
                return null;
            }
        } finally {
            // Closed whether a row was found, none was, or reading threw.
            query.close();
        }
    }

    @Override
    public final void finalize() {
        // Releasing here instead of in call leaves the statement usable for repeated calls of call
        // on the same instance.
        this.statement.release();
    }
}
