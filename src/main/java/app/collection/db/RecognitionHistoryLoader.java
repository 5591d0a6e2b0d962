/*
 * Runs the query held in statement and turns each row into a
 * RecognitionHistoryRecordWithVelvaDexDb, pairing the record with the RockObjectInfoDb found under
 * its firstServerObjectId. It walks the same cursor twice. The first pass collects keys for the
 * DAO's relationship fetch, and the second builds the records. All of this runs between c() and
 * j(), and o() is reached only when both passes finish.
 */
package app.collection.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.db.objectinfo.RecognitionHistoryRecordDb;
import app.db.objectinfo.RecognitionHistoryRecordWithVelvaDexDb;
import app.db.objectinfo.RockObjectInfoDb;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class RecognitionHistoryLoader implements Callable {
  public final RockRecognitionDao dao;

  public final h3.p_2 statement;

  public RecognitionHistoryLoader(RockRecognitionDao rockRecognitionDao, h3.p_2 query) {
    this.dao = rockRecognitionDao;
    this.statement = query;
  }

  @Override
  @NonNull
  public final Object call() {
    h3.n_2 database = this.dao.__db;
    database.c();
    try {
      Cursor cursor = j3.b_2.b(database, this.statement, true);
      try {
        int idIndex = j3.a_2.b(cursor, "id");
        int trackingIdIndex = j3.a_2.b(cursor, "trackingId");
        int userImageIndex = j3.a_2.b(cursor, "userImage");
        int serverObjectIdsIndex = j3.a_2.b(cursor, "serverObjectIds");
        int firstServerObjectIdIndex = j3.a_2.b(cursor, "firstServerObjectId");
        int dateIndex = j3.a_2.b(cursor, "date");
        // First pass collects the keys so the related rock info is loaded before the records are built.
        v0.b_2<String, RockObjectInfoDb> velvaDexMap = new v0.b_2<>();
        while (cursor.moveToNext()) {
          // Each key is put with a null value. Repeated ids collapse into one entry, so three rows
          // that share an id give one key.
          velvaDexMap.put(cursor.getString(firstServerObjectIdIndex), null);
        }
        // Rewinding to -1 makes the next moveToNext land on the first row. Without the rewind, the
        // second loop would start past the end and build no records.
        cursor.moveToPosition(-1);
        this.dao.__fetchRelationshiprockObjectInfoDbAsappDbObjectinfoRockObjectInfoDb(velvaDexMap);
        // getCount sizes the list for exactly one element per row.
        ArrayList records = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
          long id = cursor.getLong(idIndex);
          long trackingId = cursor.getLong(trackingIdIndex);
          String userImage = cursor.isNull(userImageIndex) ? null : cursor.getString(userImageIndex);
          String serverObjectIds = cursor.getString(serverObjectIdsIndex);
          String firstServerObjectId = cursor.getString(firstServerObjectIdIndex);
          long date = cursor.getLong(dateIndex);
          RecognitionHistoryRecordDb record = new RecognitionHistoryRecordDb(id, trackingId, userImage, serverObjectIds, firstServerObjectId, date);
          // getOrDefault yields null when the map has no entry for the key, so a record can be
          // paired with a null RockObjectInfoDb.
          RockObjectInfoDb velvaDex = velvaDexMap.getOrDefault(cursor.getString(firstServerObjectIdIndex), null);
          records.add(new RecognitionHistoryRecordWithVelvaDexDb(record, velvaDex));
        }
        database.o();
        return records;
      }
      finally {
        // The cursor is closed in the inner finally, before j() runs in the outer one.
        cursor.close();
      }

    }
    finally {
      database.j();
    }
  }

  @Override
  public final void finalize() {
    // The statement is released only here, not at the end of call, so repeated call() runs reuse
    // the same statement.
    this.statement.release();
  }
}
