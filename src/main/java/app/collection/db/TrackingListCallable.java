/*
 * Maps every row of the cursor for _statement into a RecognitionHistoryRecordDb and returns them
 * as a list in cursor order; no rows gives an empty list. It reads with the false flag and no
 * c()/o()/j() bracket. Both the cursor and _statement are closed or released at the end of call().
 */
package app.collection.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.db.objectinfo.RecognitionHistoryRecordDb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackingListCallable implements Callable<List<RecognitionHistoryRecordDb>> {
  public final h3.p_2 _statement;

  public final RockRecognitionDao_Impl dao;

  public TrackingListCallable(RockRecognitionDao_Impl dao, h3.p_2 _statement) {
    this.dao = dao;
    this._statement = _statement;
  }

  @Override
  @NonNull
  public final List<RecognitionHistoryRecordDb> call() throws Exception {
    final Cursor _cursor = j3.b_2.b(dao.__db, _statement, false);
    try {
      final int _cursorIndexOfId = j3.a_2.b(_cursor, "id");
      final int _cursorIndexOfTrackingId = j3.a_2.b(_cursor, "trackingId");
      final int _cursorIndexOfUserImage = j3.a_2.b(_cursor, "userImage");
      final int _cursorIndexOfServerObjectIds = j3.a_2.b(_cursor, "serverObjectIds");
      final int _cursorIndexOfFirstServerObjectId = j3.a_2.b(_cursor, "firstServerObjectId");
      final int _cursorIndexOfDate = j3.a_2.b(_cursor, "date");
      // Sized to the row count, since one record is added per row.
      final List<RecognitionHistoryRecordDb> _result = new ArrayList<RecognitionHistoryRecordDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecognitionHistoryRecordDb _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTrackingId;
        _tmpTrackingId = _cursor.getLong(_cursorIndexOfTrackingId);
        final String _tmpUserImage;
        // userImage is the only column checked for NULL; serverObjectIds and firstServerObjectId
        // are read straight through getString.
        if (_cursor.isNull(_cursorIndexOfUserImage)) {
          _tmpUserImage = null;
        } else {
          _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage);
        }
        final String _tmpServerObjectIds;
        _tmpServerObjectIds = _cursor.getString(_cursorIndexOfServerObjectIds);
        final String _tmpFirstServerObjectId;
        _tmpFirstServerObjectId = _cursor.getString(_cursorIndexOfFirstServerObjectId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item = new RecognitionHistoryRecordDb(_tmpId,_tmpTrackingId,_tmpUserImage,_tmpServerObjectIds,_tmpFirstServerObjectId,_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released at the end of this call, whether the mapping succeeded or threw.
      _statement.release();
    }
  }
}
