/*
 * Maps a RockInCollectionDb onto the ten placeholders of an INSERT OR REPLACE statement, so a row
 * that clashes with an existing key replaces that row instead of failing.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockInCollectionDb;

public final class RockInCollectionInsertAdapter extends h3.i_2 {
  @Override
  @NonNull
  public final String c() {
    // nullif(?, 0) turns an id of 0 into NULL in the insert, while any nonzero id is written as
    // given.
    return "INSERT OR REPLACE INTO `RockInCollectionDb` (`id`,`collectionId`,`objectInfoId`,`localId`,`serverObjectId`,`trackingId`,`addedAt`,`userImage`,`deleted`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
  }

  public RockInCollectionInsertAdapter(h3.n_2 roomDatabase, int index) {
    super(roomDatabase, index);
  }

  @Override
  public final void e(@NonNull l3.f_2 sqliteStatement, @NonNull Object entity) {
    // The cast accepts only RockInCollectionDb. Positions 1 to 10 follow the column list in c(),
    // so reordering either side misplaces values.
    RockInCollectionDb inCollectionDb = (RockInCollectionDb) entity;
    sqliteStatement.Z(1, inCollectionDb.id);
    sqliteStatement.Z(2, inCollectionDb.collectionId);
    Long objectInfoId = inCollectionDb.objectInfoId;
    // objectInfoId, trackingId and userImage are the three nullable fields, and each null goes to
    // H0 instead of a value call.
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
    // The booleans are written as 1 for true and 0 for false, so deleted = 1 and synced = 1 checks
    // elsewhere match true.
    sqliteStatement.Z(9, (long)(inCollectionDb.deleted ? 1 : 0));
    sqliteStatement.Z(10, (long)(inCollectionDb.synced ? 1 : 0));
  }
}
