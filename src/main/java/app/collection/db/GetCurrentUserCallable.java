/*
 * Turns the first row returned for the held statement into a RockCollectionDb, or returns null
 * when the result is empty; any further rows are skipped. Index values for the six columns come
 * from their names before the row is read. The finally block closes the cursor and releases the
 * statement whether or not reading succeeds.
 */
package app.collection.db;

import android.database.Cursor;

import app.db.objectinfo.RockCollectionDb;

import java.util.concurrent.Callable;

public final class GetCurrentUserCallable implements Callable {
  public final RockCollectionDao database;

  public final h3.p_2 statement;

  public GetCurrentUserCallable(final RockCollectionDao database,
      final h3.p_2 statement) {
    this.database = database;
    this.statement = statement;
  }

  @Override
  public final Object call() {
    final Cursor cursor = j3.b_2.b(database.database, statement, false);
    try {
      final int idIdx = j3.a_2.b(cursor, "id");
      final int localIdIdx = j3.a_2.b(cursor, "localId");
      final int titleIdx = j3.a_2.b(cursor, "title");
      final int createdAtIdx = j3.a_2.b(cursor, "createdAt");
      final int deletedIdx = j3.a_2.b(cursor, "deleted");
      final int syncedIdx = j3.a_2.b(cursor, "synced");
      final RockCollectionDb _result;
      if (cursor.moveToFirst()) {
        final long _tmpId;
        // id and localId have no NULL check and go straight into their locals.
        _tmpId = cursor.getLong(idIdx);
        final String _tmpLocalId;
        _tmpLocalId = cursor.getString(localIdIdx);
        final String _tmpTitle;
        // title and createdAt are tested with isNull first, so a missing value reaches the entity
        // as null.
        if (cursor.isNull(titleIdx)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = cursor.getString(titleIdx);
        }
        final Long _tmpCreatedAt;
        if (cursor.isNull(createdAtIdx)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = cursor.getLong(createdAtIdx);
        }
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = cursor.getInt(deletedIdx);
        // Flags are stored as integers where nonzero means true, so 0 gives false and 1 or 7 gives
        // true, for both deleted and synced.
        _tmpDeleted = _tmp != 0;
        final boolean _tmpSynced;
        final int _tmp_1;
        _tmp_1 = cursor.getInt(syncedIdx);
        _tmpSynced = _tmp_1 != 0;
        _result = new RockCollectionDb(_tmpId,_tmpLocalId,_tmpTitle,_tmpCreatedAt,_tmpDeleted,_tmpSynced);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
