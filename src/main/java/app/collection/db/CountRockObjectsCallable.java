/*
 * Runs the held statement against the DAO's database and returns the first column of the first row
 * as an Integer, or 0 when no row comes back.
 */
package app.collection.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

public final class CountRockObjectsCallable implements Callable {
  public final RockCountDao database;

  public final h3.p_2 statement;

  public CountRockObjectsCallable(final RockCountDao database,
      final h3.p_2 statement) {
    this.database = database;
    this.statement = statement;
  }

  @Override
  @NonNull
  public final Object call() {
    final Cursor cursor = j3.b_2.b(database.database, statement, false);
    try {
      final Integer _result;
      if (cursor.moveToFirst()) {
        final int _tmp;
        _tmp = cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
