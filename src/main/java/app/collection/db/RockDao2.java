/*
 * Declares the operations on RockInCollectionDb rows that a concrete DAO must supply: two
 * transaction entry points that take blocks, lookups of all rows, by collection and by local id, a
 * count, an insert returning a Long, full and single-column updates, deleted-flag setters and hard
 * deletes. Every method except observeRockInCollectionByLocalId takes a continuation-style last
 * argument and returns Object.
 */
package app.collection.db;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.db.objectinfo.RockInCollectionDb;

public abstract class RockDao2 {

  public abstract Object runInTransaction(@NotNull TransactionBlock transactionBlock);

  public abstract Object runInTransactionWithResult(@NotNull TransactionResultBlock transactionResultBlock);

  public abstract Object deleteRockInCollectionByLocalId(@NotNull String localId, @NotNull xe.a_2<? super Unit> continuation);

  public abstract Object getAllRockInCollections(@NotNull ze.c_2 continuationImpl);

  @NotNull
  public abstract di.b1_2 observeRockInCollectionByLocalId(@NotNull String localId);

  public abstract Object getRockInCollectionsByCollectionId(long collectionId, @NotNull GetByCollectionIdContinuation continuation);

  /**
   * RockDaoImpl answers this with the number of rows whose deleted is 0 and whose collectionId
   * differs from the argument.
   */
  public abstract Object countActiveRockInCollections(long excludeCollectionId, @NotNull CountActiveContinuation continuation);

  public abstract Object insertRockInCollection(@NotNull RockInCollectionDb rockInCollectionDb, @NotNull xe.a_2<? super Long> continuation);

  public abstract Object setRockInCollectionDeleted(long id, boolean deleted, @NotNull SetDeletedContinuation setDeletedContinuation);

  public abstract Object deleteAllRockInCollections(@NotNull DeleteAllContinuation deleteAllContinuation);

  public abstract Object setRockInCollectionDeletedByLocalId(@NotNull String localId, boolean deleted, @NotNull xe.a_2<? super Unit> continuation);

  public abstract Object updateRockInCollection(@NotNull RockInCollectionDb rockInCollectionDb, @NotNull ze.c_2 continuationImpl);

  public abstract Object updateRockInCollectionObjectInfoId(long id, long objectInfoId, @NotNull xe.a_2<? super Unit> continuation);
}
