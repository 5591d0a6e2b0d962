/*
 * Maps a RockInCollectionDb onto an UPDATE OR ABORT statement that rewrites all ten columns of the
 * row sharing the entity's id. A constraint conflict aborts the statement instead of replacing
 * rows.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockInCollectionDb;

public final class RockInCollectionUpdateAdapter extends h3.i_2 {
  @Override
  @NonNull
  public final String c() {
    // The eleventh placeholder is the WHERE id. An entity whose id matches no row updates nothing.
    return "UPDATE OR ABORT `RockInCollectionDb` SET `id` = ?,`collectionId` = ?,`objectInfoId` = ?,`localId` = ?,`serverObjectId` = ?,`trackingId` = ?,`addedAt` = ?,`userImage` = ?,`deleted` = ?,`synced` = ? WHERE `id` = ?";
  }

  public RockInCollectionUpdateAdapter(h3.n_2 roomDatabase, int index) {
    super(roomDatabase, index);
  }

  @Override
  public final void e(@NonNull l3.f_2 sqliteStatement, @NonNull Object entity) {
    // Positions 1 to 10 bind the same fields in the same order as the insert adapter, and nulls
    // and booleans are handled the same way.
    RockInCollectionDb inCollectionDb = (RockInCollectionDb) entity;
    sqliteStatement.Z(1, inCollectionDb.id);
    sqliteStatement.Z(2, inCollectionDb.collectionId);
    Long objectInfoId = inCollectionDb.objectInfoId;
    if (objectInfoId == null) {
      sqliteStatement.H0(3);
    } else {
      sqliteStatement.Z(3, objectInfoId);
    }
    sqliteStatement.v(4, inCollectionDb.localId);
    sqliteStatement.v(5, inCollectionDb.serverObjectId);
    Long trackingId = inCollectionDb.trackingId;
    if (trackingId == null) {
      sqliteStatement.H0(6);
    } else {
      sqliteStatement.Z(6, trackingId);
    }
    sqliteStatement.Z(7, inCollectionDb.addedAt);
    String userImage = inCollectionDb.userImage;
    if (userImage == null) {
      sqliteStatement.H0(8);
    } else {
      sqliteStatement.v(8, userImage);
    }
    sqliteStatement.Z(9, (long)(inCollectionDb.deleted ? 1 : 0));
    sqliteStatement.Z(10, (long)(inCollectionDb.synced ? 1 : 0));
    // id is written twice, at position 1 and position 11, so the row's id is set to the value it
    // is found by and stays unchanged.
    sqliteStatement.Z(11, inCollectionDb.id);
  }
}
