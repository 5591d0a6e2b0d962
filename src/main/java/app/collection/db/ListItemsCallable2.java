/*
 * Maps every row the given prepared statement returns to a RockInCollectionDb and returns them in
 * an ArrayList, which is empty, not null, when nothing matches. Column indexes are found by name
 * once, and each row is then read with the Cursor getters. The cursor and the statement are both
 * released in finally, after the list is built or when reading throws.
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

public final class ListItemsCallable2 implements Callable {
    public final RockDaoImpl dao;
    public final p_2 statement;

    public ListItemsCallable2(RockDaoImpl rockDaoImpl, p_2 statement) {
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
            // Sized from getCount so the list need not grow; a 3-row cursor gives an initial
            // capacity of 3.
            ArrayList destination = new ArrayList(c.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once in query
            // order and the loop body never runs for an empty result.
            while (c.moveToNext()) {
                long id = c.getLong(idIndex);
                long collectionId = c.getLong(collectionIdIndex);
                // Nullable columns become null Long or String values; the others are read
                // directly.
                Long objectInfoId = c.isNull(objectInfoIdIndex) ? null : c.getLong(objectInfoIdIndex);
                String localId = c.getString(localIdIndex);
                String serverObjectId = c.getString(serverObjectIdIndex);
                Long trackingId = c.isNull(trackingIdIndex) ? null : c.getLong(trackingIdIndex);
                long addedAt = c.getLong(addedAtIndex);
                String userImage = c.isNull(userImageIndex) ? null : c.getString(userImageIndex);
                // Integer flags: 0 gives false, any other value, e.g. 1, gives true.
                boolean deleted = c.getInt(deletedIndex) != 0;
                boolean synced = c.getInt(syncedIndex) != 0;
                destination.add(new RockInCollectionDb(id, collectionId, objectInfoId, localId, serverObjectId, trackingId, addedAt, userImage, deleted, synced));
            }
            return destination;
        } finally {
            c.close();
            // Released after the cursor is closed on every exit, including an exception thrown
            // during mapping.
            this.statement.release();
        }
    }
}
