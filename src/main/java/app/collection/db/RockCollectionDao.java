/*
 * Loads and writes collection rows for the shared database. Each suspend-style override wraps its
 * work in a Callable and passes it with the caller's continuation to an h3.e_2 helper. Writes go
 * through h3.e_2.b. One-shot reads also get a fresh CancellationSignal and go through h3.e_2.c.
 * The observe methods pass the tables they depend on to h3.e_2.a. loadCollectionItems and
 * loadObjectInfos form a two-step keyed load: items are fetched for a set of collection ids, their
 * objectInfoIds are collected, and those infos are fetched in one IN query and attached to each
 * item.
 */
package app.collection.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import app.collections.datasource.CollectionsContinuation;
import app.db.objectinfo.RockCollectionDb;
import app.db.objectinfo.RockInCollectionDb;
import app.db.objectinfo.RockInCollectionWithInfoDbView;
import app.db.objectinfo.RockObjectInfoDb;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

import rock.identifier.core.database.RockDatabase;

public final class RockCollectionDao extends CollectionDao
{
    /**
     * Every adapter and statement below is constructed from this same database, which each method
     * also passes to the h3.e_2 calls.
     */
    public final h3.n_2 database;
    public final CollectionInsertAdapter collectionInsertAdapter;
    public final CollectionUpdateAdapter collectionUpdateAdapter;
    public final SaveTrackStatement saveTrackStatement;
    public final UpdateItemsStatement updateItemsStatement;
    public final InsertCollectionStatement insertCollectionStatement;
    public final ClearCollectionStatement clearCollectionStatement;
    public final UpdateSyncStateStatement updateSyncStateStatement;

    /**
     * Each adapter and statement is built once here and reused by every later call on this
     * instance.
     */
    public RockCollectionDao(@NonNull RockDatabase database)
    {
        this.database = database;
        collectionInsertAdapter = new CollectionInsertAdapter(database, 1);
        collectionUpdateAdapter = new CollectionUpdateAdapter(database, 0);
        saveTrackStatement = new SaveTrackStatement(database);
        updateItemsStatement = new UpdateItemsStatement(database);
        insertCollectionStatement = new InsertCollectionStatement(database);
        clearCollectionStatement = new ClearCollectionStatement(database);
        updateSyncStateStatement = new UpdateSyncStateStatement(database);
    }

    @Override
    public final Object saveTrack(String localId, SaveTrackContinuation continuation)
    {
        SaveTrackCallable callable = new SaveTrackCallable(this, localId);
        return h3.e_2.b(database, callable, continuation);
    }

    @Override
    public final Object updateItems(UpdateItemsContinuation continuation)
    {
        UpdateItemsCallable callable = new UpdateItemsCallable(this);
        return h3.e_2.b(database, callable, continuation);
    }

    @Override
    public final Object clearCollection(String localId, xe.a_2<? super Unit> continuation)
    {
        Callable callable = new Callable() {
            @Override
            @NonNull
            public final Object call() {
                RockCollectionDao dao = RockCollectionDao.this;
                h3.r_2 statement = dao.clearCollectionStatement;
                h3.n_2 db = dao.database;
                // The bound statement is obtained before the try, so the outer finally hands this
                // exact instance back to statement.d even if execution fails.
                l3.f_2 boundStatement = statement.a();
                boundStatement.v(1, localId);
                Unit result;
                try {
                    // o() is reached only after E() returns normally, and j() sits in the inner
                    // finally so it runs on success and failure alike. If E() throws, result is
                    // never assigned and the exception propagates.
                    db.c();
                    try {
                        boundStatement.E();
                        db.o();
                        result = Unit.INSTANCE;
                    } finally {
                        db.j();
                    }
                } finally {
                    statement.d(boundStatement);
                }
                return result;
            }
        };
        return h3.e_2.b(database, callable, continuation);
    }

    @Override
    public final Object upsertUsers(UpsertUsersContinuation continuation)
    {
        // The first argument to g follows the number of ? placeholders in each query of this
        // class: 0 here, 1 for the WHERE queries, and keyCount for the IN lists.
        h3.p_2 query = h3.p_2.g(0, "SELECT * FROM RockCollectionDb");
        // A new CancellationSignal is made on each call, so cancelling one query leaves others
        // untouched.
        CancellationSignal signal = new CancellationSignal();
        CollectionsQueryCallable callable = new CollectionsQueryCallable(this, query);
        return h3.e_2.c(database, false, signal, callable, continuation);
    }

    @Override
    public final Object deleteItem(CollectionsContinuation continuation)
    {
        h3.p_2 query = h3.p_2.g(0, "SELECT * FROM RockCollectionDb");
        CancellationSignal signal = new CancellationSignal();
        CollectionsTransactionQueryCallable callable = new CollectionsTransactionQueryCallable(this, query);
        // Runs the same SQL as upsertUsers, differing only in the true flag and the callable type.
        return h3.e_2.c(database, true, signal, callable, continuation);
    }

    @Override
    public final di.b1_2 observeCollections()
    {
        h3.p_2 query = h3.p_2.g(0, "SELECT * FROM RockCollectionDb");
        // Lists RockInCollectionDb and RockObjectInfoDb, the tables read by loadCollectionItems
        // and loadObjectInfos, alongside RockCollectionDb itself.
        String[] tableNames = {"RockObjectInfoDb", "RockInCollectionDb", "RockCollectionDb"};
        CollectionsFlowCallable callable = new CollectionsFlowCallable(this, query);
        return h3.e_2.a(database, true, tableNames, callable);
    }

    @Override
    public final Object deleteById(long id, DeleteContinuation continuation)
    {
        h3.p_2 query = h3.p_2.g(1, "SELECT * FROM RockCollectionDb WHERE id = ?");
        // id is passed as a long at position 1, whereas the localId queries below pass a string.
        query.Z(1, id);
        CancellationSignal signal = new CancellationSignal();
        CollectionByIdQueryCallable callable = new CollectionByIdQueryCallable(this, query);
        return h3.e_2.c(database, false, signal, callable, continuation);
    }

    @Override
    public final Object findTrackByServerId(String localId, ze.c_2 continuation)
    {
        h3.p_2 query = h3.p_2.g(1, "SELECT * FROM RockCollectionDb WHERE localId = ?");
        query.v(1, localId);
        CancellationSignal signal = new CancellationSignal();
        CollectionByLocalIdQueryCallable callable = new CollectionByLocalIdQueryCallable(this, query);
        return h3.e_2.c(database, false, signal, callable, continuation);
    }

    @Override
    public final Object updateTrack(String localId, UpdateTrackContinuation continuation)
    {
        h3.p_2 query = h3.p_2.g(1, "SELECT * FROM RockCollectionDb WHERE localId = ?");
        query.v(1, localId);
        CancellationSignal signal = new CancellationSignal();
        // Runs the same SQL as findTrackByServerId, differing only in the true flag and the
        // callable type.
        CollectionByLocalIdTransactionQueryCallable callable = new CollectionByLocalIdTransactionQueryCallable(this, query);
        return h3.e_2.c(database, true, signal, callable, continuation);
    }

    @Override
    public final di.b1_2 observeUser(String localId)
    {
        h3.p_2 query = h3.p_2.g(1, "SELECT * FROM RockCollectionDb WHERE localId = ?");
        query.v(1, localId);
        // Uses the same table list as observeCollections, but the result is limited to the single
        // localId.
        String[] tableNames = {"RockObjectInfoDb", "RockInCollectionDb", "RockCollectionDb"};
        CollectionByLocalIdFlowCallable callable = new CollectionByLocalIdFlowCallable(this, query);
        return h3.e_2.a(database, true, tableNames, callable);
    }

    @Override
    public final Object countItems(String localId, xe.a_2<? super Integer> continuation)
    {
        // Counts rows not marked deleted whose localId is anything but the argument. For example,
        // rows (a, 0), (b, 0), (b, 1) with localId "a" give 1.
        h3.p_2 query = h3.p_2.g(1, "SELECT COUNT(*) FROM RockCollectionDb WHERE deleted = 0 AND localId != ?");
        query.v(1, localId);
        CancellationSignal signal = new CancellationSignal();
        Callable callable = new Callable() {
            @Override
            @NonNull
            public final Object call() {
                h3.n_2 db = RockCollectionDao.this.database;
                h3.p_2 countQuery = query;
                Cursor cursor = j3.b_2.b(db, countQuery, false);
                try {
                    // COUNT(*) yields one row, but if moveToFirst fails the result falls back to 0
                    // instead of reading from an empty cursor.
                    return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                } finally {
                    // The cursor is closed and the query released even if reading throws.
                    cursor.close();
                    countQuery.release();
                }
            }
        };
        return h3.e_2.c(database, false, signal, callable, continuation);
    }

    @Override
    public final Object insertItem(RockCollectionDb collection, xe.a_2<? super Long> continuation)
    {
        Callable callable = new Callable() {
            @Override
            @NonNull
            public final Object call() {
                RockCollectionDao dao = RockCollectionDao.this;
                h3.n_2 db = dao.database;
                // rowId comes from the insert adapter's h. o() is skipped if h throws, while j()
                // in the finally runs either way, so the exception propagates with rowId
                // unassigned.
                db.c();
                Long rowId;
                try {
                    rowId = dao.collectionInsertAdapter.h(collection);
                    db.o();
                } finally {
                    db.j();
                }
                return rowId;
            }
        };
        return h3.e_2.b(database, callable, continuation);
    }

    @Override
    public final Object insertCollection(InsertCollectionContinuation continuation)
    {
        InsertCollectionCallable callable = new InsertCollectionCallable(this);
        return h3.e_2.b(database, callable, continuation);
    }

    @Override
    public final Object updateSyncState(long id, boolean synced, UpdateSyncStateContinuation continuation)
    {
        // The callable takes synced before id, the reverse of this method's parameter order.
        UpdateSyncStateCallable callable = new UpdateSyncStateCallable(this, synced, id);
        return h3.e_2.b(database, callable, continuation);
    }

    @Override
    public final Object deleteItemChecked(RockCollectionDb collection, DeleteContinuation continuation)
    {
        RockCollectionInsertCallable callable = new RockCollectionInsertCallable(this, collection);
        return h3.e_2.b(database, callable, continuation);
    }

    /**
     * Appends a RockInCollectionWithInfoDbView to the list stored under each item's collectionId.
     * Object infos are resolved first through loadObjectInfos so each view can carry its info.
     */
    public final void loadCollectionItems(@NonNull v0.f_2<ArrayList<RockInCollectionWithInfoDbView>> itemsByCollectionId)
    {
        // If i() is true, the method returns before any SQL is built.
        if (itemsByCollectionId.i()) {
            return;
        }
        // Large key sets are loaded in batches
        if (itemsByCollectionId.m() > 999) {
            j3.c_2.a(itemsByCollectionId, true, new CollectionItemsBatchLoader(this));
            return;
        }
        StringBuilder builder = androidx.activity.o_2.e("SELECT `id`,`collectionId`,`objectInfoId`,`localId`,`serverObjectId`,`trackingId`,`addedAt`,`userImage`,`deleted`,`synced` FROM `RockInCollectionDb` WHERE `collectionId` IN (");
        // keyCount sizes both the placeholder text and the query. The loop then fills positions
        // 1..keyCount in order: with 3 keys, j(0), j(1) and j(2) go to positions 1, 2 and 3.
        int keyCount = itemsByCollectionId.m();
        j3.d_2.a(keyCount, builder);
        h3.p_2 query = h3.p_2.g(keyCount, builder.append(")").toString());
        int argIndex = 1;
        for (int i = 0; i < itemsByCollectionId.m(); i++) {
            query.Z(argIndex, itemsByCollectionId.j(i));
            argIndex++;
        }
        Cursor cursor = j3.b_2.b(database, query, true);
        try {
            int collectionIdIndex = j3.a_2.a(cursor, "collectionId");
            // A -1 column lookup fills nothing, and the finally still closes the cursor.
            if (collectionIdIndex == -1) {
                return;
            }
            v0.f_2<RockObjectInfoDb> objectInfosById = new v0.f_2<>();
            // First pass: by the SELECT order, column 2 is objectInfoId. Each non-null value is
            // entered as a key with a null value for loadObjectInfos to fill.
            while (cursor.moveToNext()) {
                Long objectInfoKey;
                if (cursor.isNull(2)) {
                    objectInfoKey = null;
                } else {
                    objectInfoKey = cursor.getLong(2);
                }
                if (objectInfoKey != null) {
                    objectInfosById.k(objectInfoKey, null);
                }
            }
            // Rewinds to before the first row so the second loop reads every row again, now that
            // objectInfosById is filled.
            cursor.moveToPosition(-1);
            loadObjectInfos(objectInfosById);
            while (cursor.moveToNext()) {
                // Rows whose collectionId yields no list are skipped.
                ArrayList items = (ArrayList) itemsByCollectionId.g(cursor.getLong(collectionIdIndex), null);
                if (items != null) {
                    // Indices follow the SELECT list, 0 for id through 9 for synced. Nullable
                    // columns are checked with isNull, and the integers in deleted and synced read
                    // as true when nonzero.
                    long id = cursor.getLong(0);
                    long collectionId = cursor.getLong(1);
                    Long objectInfoId = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
                    String localId = cursor.getString(3);
                    String serverObjectId = cursor.getString(4);
                    Long trackingId = cursor.isNull(5) ? null : Long.valueOf(cursor.getLong(5));
                    long addedAt = cursor.getLong(6);
                    String userImage = cursor.isNull(7) ? null : cursor.getString(7);
                    boolean deleted = cursor.getInt(8) != 0;
                    boolean synced = cursor.getInt(9) != 0;
                    RockInCollectionDb item = new RockInCollectionDb(id, collectionId, objectInfoId, localId, serverObjectId, trackingId, addedAt, userImage, deleted, synced);
                    Long infoKey;
                    if (cursor.isNull(2)) {
                        infoKey = null;
                    } else {
                        infoKey = cursor.getLong(2);
                    }
                    // An item with a null objectInfoId, or whose info had no matching row and so
                    // kept its null placeholder, gets a null objectInfo.
                    RockObjectInfoDb objectInfo = infoKey != null ? (RockObjectInfoDb) objectInfosById.g(infoKey.longValue(), null) : null;
                    items.add(new RockInCollectionWithInfoDbView(item, objectInfo));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Overwrites the value under each key with the RockObjectInfoDb whose id matches it. Keys with
     * no matching row keep the value they already had.
     */
    public final void loadObjectInfos(@NonNull v0.f_2<RockObjectInfoDb> objectInfosById)
    {
        if (objectInfosById.i()) {
            return;
        }
        // Large key sets are loaded in batches
        if (objectInfosById.m() > 999) {
            // Batching here passes false where loadCollectionItems passes true.
            j3.c_2.a(objectInfosById, false, new ObjectInfoBatchLoader(this));
            return;
        }
        StringBuilder builder = androidx.activity.o_2.e("SELECT `id`,`serverObjectId`,`name`,`cname`,`category`,`image`,`commonNames`,`loadTimeStamp`,`groups`,`tags`,`ref`,`contentId` FROM `RockObjectInfoDb` WHERE `id` IN (");
        int keyCount = objectInfosById.m();
        j3.d_2.a(keyCount, builder);
        h3.p_2 query = h3.p_2.g(keyCount, builder.append(")").toString());
        int argIndex = 1;
        for (int i = 0; i < objectInfosById.m(); i++) {
            query.Z(argIndex, objectInfosById.j(i));
            argIndex++;
        }
        Cursor cursor = j3.b_2.b(database, query, false);
        try {
            int idIndex = j3.a_2.a(cursor, "id");
            if (idIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // idIndex supplies the lookup key, while column 0, the same id by the SELECT
                // order, goes into the entity.
                long key = cursor.getLong(idIndex);
                if (objectInfosById.e(key)) {
                    long id = cursor.getLong(0);
                    String serverObjectId = cursor.getString(1);
                    String name = cursor.isNull(2) ? null : cursor.getString(2);
                    String cname = cursor.isNull(3) ? null : cursor.getString(3);
                    String category = cursor.isNull(4) ? null : cursor.getString(4);
                    String image = cursor.isNull(5) ? null : cursor.getString(5);
                    String commonNames = cursor.isNull(6) ? null : cursor.getString(6);
                    // serverObjectId and loadTimeStamp are read without an isNull check. The other
                    // text columns become null when NULL.
                    long loadTimeStamp = cursor.getLong(7);
                    String groups = cursor.isNull(8) ? null : cursor.getString(8);
                    String tags = cursor.isNull(9) ? null : cursor.getString(9);
                    String ref = cursor.isNull(10) ? null : cursor.getString(10);
                    String contentId = cursor.isNull(11) ? null : cursor.getString(11);
                    objectInfosById.k(key, new RockObjectInfoDb(id, serverObjectId, name, cname, category, image, commonNames, loadTimeStamp, groups, tags, ref, contentId));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
