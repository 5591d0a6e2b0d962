/*
 * Implements RockDao2 over RockInCollectionDb, using the one h3.n_2 held in __db. The constructor
 * builds each insert, update and prepared-statement helper once, and the methods reuse them.
 * Writes wrap their work in a Callable and hand it, together with the caller's continuation, to
 * h3.e_2.b. Reads build an h3.p_2 with its placeholders filled and pass a reader Callable to
 * h3.e_2.c with a fresh CancellationSignal. Each inline write takes a statement, binds values,
 * then calls c(), E() and o(), with j() and the statement's d() in nested finally blocks.
 */
package app.collection.db;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockInCollectionDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class RockDaoImpl extends RockDao2 {
  /**
   * Every helper and Callable in this class reaches the database through this field, so they all
   * act on the same object.
   */
  public final h3.n_2 __db;

  public final RockInCollectionInsertAdapter __insertionAdapterOfRockInCollectionDb;

  public final RockInCollectionUpdateAdapter __updateAdapterOfRockInCollectionDb;

  public final RockInCollectionDeleteByLocalId __preparedStmtOfDeleteByLocalId;

  public final RockInCollectionDeleteDeleted __preparedStmtOfDeleteDeleted;

  /**
   * Despite its field name, this holds the statement that deletes every RockInCollectionDb row
   * without a filter.
   */
  public final RockInCollectionDeleteAllQuery __preparedStmtOfDeleteRock;

  public final RockInCollectionMarkAllSynced __preparedStmtOfMarkAllSynced;

  public final RockInCollectionSetDeletedByCollectionId __preparedStmtOfSetDeletedByCollectionId;

  public final RockInCollectionSetDeletedByLocalId __preparedStmtOfSetDeletedByLocalId;

  public final RockInCollectionUpdateObjectInfoId __preparedStmtOfUpdateObjectInfoId;

  /**
   * Each helper below receives the same roomDatabase passed in here.
   */
  public RockDaoImpl(@NonNull h3.n_2 roomDatabase) {
    this.__db = roomDatabase;

    RockInCollectionInsertAdapter rockInCollectionInsertAdapter = new RockInCollectionInsertAdapter(roomDatabase, 1);
    this.__insertionAdapterOfRockInCollectionDb = rockInCollectionInsertAdapter;

    RockInCollectionUpdateAdapter rockInCollectionUpdateAdapter = new RockInCollectionUpdateAdapter(roomDatabase, 0);
    this.__updateAdapterOfRockInCollectionDb = rockInCollectionUpdateAdapter;

    RockInCollectionSetDeletedByLocalId rockInCollectionSetDeletedByLocalId = new RockInCollectionSetDeletedByLocalId(roomDatabase);
    this.__preparedStmtOfSetDeletedByLocalId = rockInCollectionSetDeletedByLocalId;

    RockInCollectionSetDeletedByCollectionId rockInCollectionSetDeletedByCollectionId = new RockInCollectionSetDeletedByCollectionId(roomDatabase);
    this.__preparedStmtOfSetDeletedByCollectionId = rockInCollectionSetDeletedByCollectionId;

    new RockInCollectionMarkUnsyncedById(roomDatabase);

    RockInCollectionMarkAllSynced rockInCollectionMarkAllSynced = new RockInCollectionMarkAllSynced(roomDatabase);
    this.__preparedStmtOfMarkAllSynced = rockInCollectionMarkAllSynced;

    RockInCollectionUpdateObjectInfoId rockInCollectionUpdateObjectInfoId = new RockInCollectionUpdateObjectInfoId(roomDatabase);
    this.__preparedStmtOfUpdateObjectInfoId = rockInCollectionUpdateObjectInfoId;

    RockInCollectionDeleteByLocalId rockInCollectionDeleteByLocalId = new RockInCollectionDeleteByLocalId(roomDatabase);
    this.__preparedStmtOfDeleteByLocalId = rockInCollectionDeleteByLocalId;

    RockInCollectionDeleteDeleted rockInCollectionDeleteDeleted = new RockInCollectionDeleteDeleted(roomDatabase);
    this.__preparedStmtOfDeleteDeleted = rockInCollectionDeleteDeleted;

    RockInCollectionDeleteAllQuery rockInCollectionDeleteAllQuery = new RockInCollectionDeleteAllQuery(roomDatabase);
    this.__preparedStmtOfDeleteRock = rockInCollectionDeleteAllQuery;
  }

  /**
   * Both transaction entry points pair the caller's block with a Callable built on this DAO, and
   * return whatever h3.e_2.b returns.
   */
  @Override
  public final Object runInTransaction(TransactionBlock transactionBlock) {
    ClearSyncCallable clearSyncCallable = new ClearSyncCallable(this);
    return h3.e_2.b(this.__db, clearSyncCallable, transactionBlock);
  }

  @Override
  public final Object runInTransactionWithResult(TransactionResultBlock transactionResultBlock) {
    ClearItemsCallable clearItemsCallable = new ClearItemsCallable(this);
    return h3.e_2.b(this.__db, clearItemsCallable, transactionResultBlock);
  }

  /**
   * Removes the rows whose localId equals the argument. A localId that matches no row changes
   * nothing and still yields Unit.a.
   */
  @Override
  public final Object deleteRockInCollectionByLocalId(final String localId, xe.a_2<? super Unit> continuation) {
    Callable callabler = new Callable() {
      @Override
      @NonNull
      public final Object call() {
        RockDaoImpl rockDaoImpl = RockDaoImpl.this;
        h3.r_2 preparedStatement = rockDaoImpl.__preparedStmtOfDeleteByLocalId;
        h3.n_2 roomDatabase = rockDaoImpl.__db;
        l3.f_2 acquire = preparedStatement.a();
        // localId fills the single placeholder of the delete's WHERE localId = ? clause.
        acquire.v(1, localId);
        Unit returnValue;
        try {
          // c() is inside the outer try, so d() in the outer finally returns the statement whether
          // c(), E() or o() throws. o() is reached only after E() completes.
          roomDatabase.c();
          try {
            acquire.E();
            roomDatabase.o();
            returnValue = Unit.a;
          } finally {
            roomDatabase.j();
          }
        } finally {
          preparedStatement.d(acquire);
        }
        return returnValue;
      }
    };

    // The Callable runs later, but it captures localId as a final local, so it uses the value
    // passed to this call.
    return h3.e_2.b(this.__db, callabler, continuation);
  }

  @Override
  public final Object getAllRockInCollections(ze.c_2 continuationImpl) {
    // g receives 0 because this SQL has no placeholders, and every row is read.
    h3.p_2 roomSqlQuery = h3.p_2.g(0, "SELECT * FROM RockInCollectionDb");
    Callable listSyncItemsCallable = new ListSyncItemsCallable(this, roomSqlQuery);
    return h3.e_2.c(this.__db, false, new CancellationSignal(), listSyncItemsCallable, continuationImpl);
  }

  @Override
  public final di.b1_2 observeRockInCollectionByLocalId(String localId) {
    // g's first argument, 1, matches the one ? in the query, and v then fills that placeholder
    // with localId.
    h3.p_2 acquire = h3.p_2.g(1, "SELECT * FROM RockInCollectionDb WHERE localId = ?");
    acquire.v(1, localId);
    Callable findItemCallable = new FindItemCallable(this, acquire);
    // Unlike the other reads, this method takes no continuation and returns the di.b1_2 from
    // h3.e_2.a directly. The only table name handed over is RockInCollectionDb.
    return h3.e_2.a(this.__db, false, new String[]{"RockInCollectionDb"}, findItemCallable);
  }

  @Override
  public final Object getRockInCollectionsByCollectionId(long collectionId, GetByCollectionIdContinuation continuation) {
    // The SQL does not test deleted, so rows of this collection are selected whether or not they
    // are flagged deleted.
    h3.p_2 acquire = h3.p_2.g(1, "SELECT * FROM RockInCollectionDb WHERE collectionId = ?");
    acquire.Z(1, collectionId);
    Callable listItemsCallable = new ListItemsCallable(this, acquire);
    return h3.e_2.c(this.__db, false, new CancellationSignal(), listItemsCallable, continuation);
  }

  @Override
  public final Object countActiveRockInCollections(long activeExcludeCollectionId, CountActiveContinuation continuation) {
    // Example: with rows (collectionId 1, deleted 0), (2, 0) and (2, 1) and an argument of 1, only
    // the second row counts, so the result is 1.
    h3.p_2 acquire = h3.p_2.g(1, "SELECT COUNT(*) FROM RockInCollectionDb WHERE deleted = 0 AND collectionId != ?");
    acquire.Z(1, activeExcludeCollectionId);
    Callable countRockObjectsCallable = new CountRockObjectsCallable(this, acquire);
    return h3.e_2.c(this.__db, false, new CancellationSignal(), countRockObjectsCallable, continuation);
  }

  @Override
  public final Object insertRockInCollection(final RockInCollectionDb rockInCollection, xe.a_2<? super Long> continuation) {
    Callable callabler = new Callable() {
      @Override
      @NonNull
      public final Object call() {
        final RockDaoImpl rockDaoImpl = RockDaoImpl.this;
        final h3.n_2 roomDatabase = rockDaoImpl.__db;
        // The Long comes from h between c() and j(). If h throws, o() is skipped and j() still
        // runs.
        roomDatabase.c();
        try {
          Long returnValue = rockDaoImpl.__insertionAdapterOfRockInCollectionDb.h(rockInCollection);
          roomDatabase.o();
          return returnValue;
        } finally {
          roomDatabase.j();
        }
      }
    };

    return h3.e_2.b(this.__db, callabler, continuation);
  }

  @Override
  public final Object setRockInCollectionDeleted(long id, boolean deleted, SetDeletedContinuation setDeletedContinuation) {
    SetDeletedFlagCallable setDeletedFlagCallable;
    // SetDeletedFlagCallable takes deleted before id, which is the reverse of this method's
    // parameter order.
    setDeletedFlagCallable = new SetDeletedFlagCallable(this, deleted, id);
    return h3.e_2.b(this.__db, setDeletedFlagCallable, setDeletedContinuation);
  }

  @Override
  public final Object deleteAllRockInCollections(DeleteAllContinuation deleteAllContinuation) {
    ClearCollectionsCallable clearCollectionsCallable;
    clearCollectionsCallable = new ClearCollectionsCallable(this);
    return h3.e_2.b(this.__db, clearCollectionsCallable, deleteAllContinuation);
  }

  @Override
  public final Object setRockInCollectionDeletedByLocalId(final String localId, final boolean deleted, xe.a_2<? super Unit> continuation) {
    Callable callabler = new Callable() {
      @Override
      @NonNull
      public final Object call() {
        RockDaoImpl rockDaoImpl = RockDaoImpl.this;
        h3.r_2 preparedStatement = rockDaoImpl.__preparedStmtOfSetDeletedByLocalId;
        h3.n_2 roomDatabase = rockDaoImpl.__db;
        l3.f_2 acquire = preparedStatement.a();
        // deleted becomes 1 for true and 0 for false, the same values the delete-flagged statement
        // and the count query compare against.
        acquire.Z(1, (long)(deleted ? 1 : 0));
        // localId goes in position 2 because the SQL names deleted first: SET deleted = ? WHERE
        // localId = ?.
        acquire.v(2, localId);
        Unit returnValue;
        try {
          roomDatabase.c();
          try {
            acquire.E();
            roomDatabase.o();
            returnValue = Unit.a;
          } finally {
            roomDatabase.j();
          }
        } finally {
          preparedStatement.d(acquire);
        }
        return returnValue;
      }
    };

    return h3.e_2.b(this.__db, callabler, continuation);
  }

  @Override
  public final Object updateRockInCollection(final RockInCollectionDb rockInCollection, ze.c_2 continuationImpl) {
    InsertItemCallable insertItemCallable;
    // The whole entity is passed to InsertItemCallable together with the caller's continuation.
    insertItemCallable = new InsertItemCallable(this, rockInCollection);
    return h3.e_2.b(this.__db, insertItemCallable, continuationImpl);
  }

  @Override
  public final Object updateRockInCollectionObjectInfoId(final long id, final long objectInfoId, xe.a_2<? super Unit> continuation) {
    Callable callabler = new Callable() {
      @Override
      @NonNull
      public final Object call() {
        RockDaoImpl rockDaoImpl = RockDaoImpl.this;
        h3.r_2 preparedStatement = rockDaoImpl.__preparedStmtOfUpdateObjectInfoId;
        h3.n_2 roomDatabase = rockDaoImpl.__db;
        l3.f_2 acquire = preparedStatement.a();
        // The order follows SET objectInfoId = ? WHERE id = ?. For id 7 and objectInfoId 42, row 7
        // gets objectInfoId 42, while swapping the two calls would write 7 into row 42.
        acquire.Z(1, objectInfoId);
        acquire.Z(2, id);
        Unit returnValue;
        try {
          roomDatabase.c();
          try {
            acquire.E();
            roomDatabase.o();
            returnValue = Unit.a;
          } finally {
            roomDatabase.j();
          }
        } finally {
          preparedStatement.d(acquire);
        }
        return returnValue;
      }
    };

    return h3.e_2.b(this.__db, callabler, continuation);
  }
}
