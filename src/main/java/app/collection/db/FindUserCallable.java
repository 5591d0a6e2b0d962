/*
 * Reads at most one RecognitionHistoryRecordDb from RockRecognitionDao's database with the given
 * prepared statement, returning null when no row comes back. Column indexes are found by name
 * first; then only the first row is read. The cursor and the statement are both released in
 * finally.
 */
package app.collection.db;

import android.database.Cursor;

import java.util.concurrent.Callable;

import h3.p_2;
import j3.a_2;
import j3.b_2;
import app.db.objectinfo.RecognitionHistoryRecordDb;

public final class FindUserCallable implements Callable {

    public final RockRecognitionDao dao;
    public final p_2 statement;

    public FindUserCallable(RockRecognitionDao dao, p_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        Cursor c = b_2.b(this.dao.database, this.statement, false);
        try {
            int _cursorIndexOfId = a_2.b(c, "id");
            int _cursorIndexOfTrackingId = a_2.b(c, "trackingId");
            int _cursorIndexOfUserImage = a_2.b(c, "userImage");
            int _cursorIndexOfServerObjectIds = a_2.b(c, "serverObjectIds");
            int _cursorIndexOfFirstServerObjectId = a_2.b(c, "firstServerObjectId");
            int _cursorIndexOfDate = a_2.b(c, "date");
            if (c.moveToFirst()) {
                // userImage is the only column checked for null; id, trackingId and date are read
                // as long, and the two server-object columns as strings.
                return new RecognitionHistoryRecordDb(
                        c.getLong(_cursorIndexOfId),
                        c.getLong(_cursorIndexOfTrackingId),
                        c.isNull(_cursorIndexOfUserImage) ? null : c.getString(_cursorIndexOfUserImage),
                        c.getString(_cursorIndexOfServerObjectIds),
                        c.getString(_cursorIndexOfFirstServerObjectId),
                        c.getLong(_cursorIndexOfDate)
                );
            }
            return null;
        } finally {
            c.close();
            // Runs after the cursor closes on the found, not-found and exception paths, so the
            // statement is released at the end of every call.
            this.statement.release();
        }
    }
}
