/*
 * Maps the first row of the cursor for _statement into a CurrentUserDb, or returns null when there
 * is no row. UserDaoImpl.observeCurrentUser hands it to h3.e_2.a together with the table name
 * CurrentUserDb. Because call() closes only its cursor, _statement stays with the instance until
 * finalize() releases it.
 */
package app.collection.db;

import android.database.Cursor;

import androidx.annotation.Nullable;

import app.db.objectinfo.CurrentUserDb;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CurrentUserFetchCallable implements Callable<CurrentUserDb> {
  public final h3.p_2 _statement;

  public final UserDaoImpl dao;

  public CurrentUserFetchCallable(UserDaoImpl dao, h3.p_2 _statement) {
    this.dao = dao;
    this._statement = _statement;
  }

  @Override
  @Nullable
  public final CurrentUserDb call() throws Exception {
    // Passes false and runs without the c()/o()/j() bracket that the collection readers use.
    final Cursor _cursor = j3.b_2.b(dao.__db, _statement, false);
    try {
      final int _cursorIndexOfId = j3.a_2.b(_cursor, "id");
      final int _cursorIndexOfDisplayName = j3.a_2.b(_cursor, "displayName");
      final int _cursorIndexOfEmail = j3.a_2.b(_cursor, "email");
      final int _cursorIndexOfProvider = j3.a_2.b(_cursor, "provider");
      final int _cursorIndexOfAvatarUri = j3.a_2.b(_cursor, "avatarUri");
      final CurrentUserDb _result;
      // The SQL built in UserDaoImpl has LIMIT 1, so there is at most one row to read.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final String _tmpAvatarUri;
        if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
          _tmpAvatarUri = null;
        } else {
          _tmpAvatarUri = _cursor.getString(_cursorIndexOfAvatarUri);
        }
        // The argument order differs from the column order: id goes third, after displayName and
        // email.
        _result = new CurrentUserDb(_tmpDisplayName,_tmpEmail,_tmpId,_tmpProvider,_tmpAvatarUri);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Release waits for finalization because call() may run more than once.
  @Override
  public final void finalize() {
    _statement.release();
  }
}
