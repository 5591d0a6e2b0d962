/*
 * Maps a RecognitionHistoryRecordDb onto the six placeholders of an INSERT OR REPLACE statement,
 * so a row that clashes with an existing key replaces that row instead of failing.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.RecognitionHistoryRecordDb;

public final class RecognitionHistoryInsertAdapter extends h3.i_2 {
  @Override
  @NonNull
  public final String c() {
    // nullif(?, 0) turns an id of 0 into NULL in the insert, while any other id is written as
    // given.
    return "INSERT OR REPLACE INTO `RecognitionHistoryRecordDb` (`id`,`trackingId`,`userImage`,`serverObjectIds`,`firstServerObjectId`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }

  public RecognitionHistoryInsertAdapter(h3.n_2 roomDatabase, int index) {
    super(roomDatabase, index);
  }

  @Override
  public final void e(@NonNull l3.f_2 sqliteStatement, @NonNull Object entity) {
    // The cast accepts only RecognitionHistoryRecordDb. Positions 1 to 6 follow the column list in
    // c(), so reordering either side puts values in the wrong columns.
    RecognitionHistoryRecordDb recordDb = (RecognitionHistoryRecordDb) entity;
    sqliteStatement.Z(1, recordDb.id);
    sqliteStatement.Z(2, recordDb.trackingId);
    String userImage = recordDb.userImage;
    // userImage is the only field here that is checked for null; a null value goes to H0 instead
    // of v.
    if (userImage == null) {
      sqliteStatement.H0(3);
    } else {
      sqliteStatement.v(3, userImage);
    }
    sqliteStatement.v(4, recordDb.serverObjectIds);
    sqliteStatement.v(5, recordDb.firstServerObjectId);
    sqliteStatement.Z(6, recordDb.date);
  }
}
