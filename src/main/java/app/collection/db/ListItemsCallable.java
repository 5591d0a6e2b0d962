/*
 * Maps every row returned for the held statement to a RockCollectionDb and returns them as a list
 * in cursor order. Column indexes are computed from the names once before the loop and reused for
 * each row. Nullable title and createdAt become null, and deleted and synced treat any nonzero
 * value as true. The cursor is closed and the statement released in finally.
 */
package app.collection.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockCollectionDb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ListItemsCallable implements Callable {
  public final RockCollectionDao database;

  public final h3.p_2 statement;

  public ListItemsCallable(final RockCollectionDao database, final h3.p_2 statement) {
    this.database = database;
    this.statement = statement;
  }

  @Override
  @NonNull
  public final Object call() {
    final Cursor cursor = j3.b_2.b(database.database, statement, false);
    try {
      final int idIdx = j3.a_2.b(cursor, "id");
      final int localIdIdx = j3.a_2.b(cursor, "localId");
      final int titleIdx = j3.a_2.b(cursor, "title");
      final int createdAtIdx = j3.a_2.b(cursor, "createdAt");
      final int deletedIdx = j3.a_2.b(cursor, "deleted");
      final int syncedIdx = j3.a_2.b(cursor, "synced");
      // The list is presized to the row count; with no rows the loop never runs and an empty list
      // is returned, never null.
      final List<RockCollectionDb> _result = new ArrayList<RockCollectionDb>(cursor.getCount());
      // A fresh cursor sits before the first row, so the first moveToNext lands on row 0, and the
      // loop stops after the last row.
      while (cursor.moveToNext()) {
        final RockCollectionDb _item;
        final long _tmpId;
        _tmpId = cursor.getLong(idIdx);
        final String _tmpLocalId;
        _tmpLocalId = cursor.getString(localIdIdx);
        final String _tmpTitle;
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
        _tmpDeleted = _tmp != 0;
        final boolean _tmpSynced;
        final int _tmp_1;
        _tmp_1 = cursor.getInt(syncedIdx);
        _tmpSynced = _tmp_1 != 0;
        _item = new RockCollectionDb(_tmpId,_tmpLocalId,_tmpTitle,_tmpCreatedAt,_tmpDeleted,_tmpSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
