/*
 * Reads all rows of the given prepared statement into RockInCollectionDb objects and returns them
 * as an ArrayList, empty when the query yields nothing. Column positions are resolved by name
 * before the loop, so the query's column order does not matter. The cursor is closed and the
 * statement released in finally, whether mapping succeeds or throws.
 */
package app.collection.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import h3.n_2;
import h3.p_2;
import j3.a_2;
import j3.b_2;
import app.db.objectinfo.RockInCollectionDb;

public final class ListSyncItemsCallable implements Callable {
    public final RockDaoImpl dao;
    public final p_2 statement;

    public ListSyncItemsCallable(RockDaoImpl rockDaoImpl, p_2 statement) {
        this.dao = rockDaoImpl;
        this.statement = statement;
    }

    @Override
    @NonNull
    public final Object call() {
        n_2 db = this.dao.database;
        Cursor c = b_2.b(db, this.statement, false);
        try {
            int idIndex = a_2.b(c, "id");
            int collectionIdIndex = a_2.b(c, "collectionId");
            int objectInfoIdIndex = a_2.b(c, "objectInfoId");
            int localIdIndex = a_2.b(c, "localId");
            int serverObjectIdIndex = a_2.b(c, "serverObjectId");
            int trackingIdIndex = a_2.b(c, "trackingId");
            int addedAtIndex = a_2.b(c, "addedAt");
            int userImageIndex = a_2.b(c, "userImage");
            int deletedIndex = a_2.b(c, "deleted");
            int syncedIndex = a_2.b(c, "synced");
            // Initial capacity equals the row count, e.g. 5 rows gives capacity 5, so adding never
            // resizes.
            ArrayList destination = new ArrayList(c.getCount());
            // Each moveToNext advances one row; it returns false at once for an empty cursor,
            // leaving the list empty.
            while (c.moveToNext()) {
                long id = c.getLong(idIndex);
                long collectionId = c.getLong(collectionIdIndex);
                // objectInfoId, trackingId and userImage may be null in the table and are checked
                // with isNull; the other columns are read without a check.
                Long objectInfoId = c.isNull(objectInfoIdIndex) ? null : c.getLong(objectInfoIdIndex);
                String localId = c.getString(localIdIndex);
                String serverObjectId = c.getString(serverObjectIdIndex);
                Long trackingId = c.isNull(trackingIdIndex) ? null : c.getLong(trackingIdIndex);
                long addedAt = c.getLong(addedAtIndex);
                String userImage = c.isNull(userImageIndex) ? null : c.getString(userImageIndex);
                // Flags are stored as integers: 0 maps to false and any non-zero value to true.
                boolean deleted = c.getInt(deletedIndex) != 0;
                boolean synced = c.getInt(syncedIndex) != 0;
                destination.add(new RockInCollectionDb(id, collectionId, objectInfoId, localId, serverObjectId, trackingId, addedAt, userImage, deleted, synced));
            }
            return destination;
        } finally {
            c.close();
            // The statement is released after the cursor closes, on success and on exceptions
            // alike.
            this.statement.release();
        }
    }
}
