/*
 * Reads at most one RockObjectInfoDb from the query held in statement, and returns null when the
 * query yields no rows. Column positions are looked up by name first, and then only the first row
 * is read. The cursor is closed and the statement released in finally, so each instance serves a
 * single call.
 */
package app.collection.db;

import android.database.Cursor;

import app.db.objectinfo.RockObjectInfoDb;

import java.util.concurrent.Callable;

public final class RockCollectionQueryCallable implements Callable {
  public final h3.p_2 statement;

  public final RockObjectDaoImpl dao;

  public RockCollectionQueryCallable(RockObjectDaoImpl rockObjectDaoImpl, h3.p_2 query) {
    this.dao = rockObjectDaoImpl;
    this.statement = query;
  }

  @Override
  public final Object call() {
    h3.n_2 database = this.dao.__db;
    Cursor cursor = j3.b_2.b(database, this.statement, false);
    try {
      // The int returned for each column name is the position later handed to the cursor getters.
      // One lookup is done per column, before any row is read.
      int id = j3.a_2.b(cursor, "id");
      int serverId = j3.a_2.b(cursor, "serverObjectId");
      int name = j3.a_2.b(cursor, "name");
      int cname = j3.a_2.b(cursor, "cname");
      int category = j3.a_2.b(cursor, "category");
      int image = j3.a_2.b(cursor, "image");
      int commonNames = j3.a_2.b(cursor, "commonNames");
      int loadTimeStamp = j3.a_2.b(cursor, "loadTimeStamp");
      int groups = j3.a_2.b(cursor, "groups");
      int tags = j3.a_2.b(cursor, "tags");
      int ref = j3.a_2.b(cursor, "ref");
      int contentId = j3.a_2.b(cursor, "contentId");
      RockObjectInfoDb rockObjectInfoDb;
      // moveToFirst restricts the read to the first row. Any further rows are ignored, and an
      // empty result falls through to null.
      if (cursor.moveToFirst()) {
        long idValue;
        String serverIdValue;
        String nameValue;
        String cnameValue;
        String categoryValue;
        String imageValue;
        String commonNamesValue;
        long loadTimeStampValue;
        String groupsValue;
        String tagsValue;
        String refValue;
        String contentIdValue;
        // id, serverObjectId and loadTimeStamp are read with no isNull check. Each of the other
        // nine columns turns SQL NULL into a Java null through the isNull branch.
        idValue = cursor.getLong(id);
        serverIdValue = cursor.getString(serverId);
        if (cursor.isNull(name)) {
          nameValue = null;
        } else {
          nameValue = cursor.getString(name);
        }
        if (cursor.isNull(cname)) {
          cnameValue = null;
        } else {
          cnameValue = cursor.getString(cname);
        }
        if (cursor.isNull(category)) {
          categoryValue = null;
        } else {
          categoryValue = cursor.getString(category);
        }
        if (cursor.isNull(image)) {
          imageValue = null;
        } else {
          imageValue = cursor.getString(image);
        }
        if (cursor.isNull(commonNames)) {
          commonNamesValue = null;
        } else {
          commonNamesValue = cursor.getString(commonNames);
        }
        loadTimeStampValue = cursor.getLong(loadTimeStamp);
        if (cursor.isNull(groups)) {
          groupsValue = null;
        } else {
          groupsValue = cursor.getString(groups);
        }
        if (cursor.isNull(tags)) {
          tagsValue = null;
        } else {
          tagsValue = cursor.getString(tags);
        }
        if (cursor.isNull(ref)) {
          refValue = null;
        } else {
          refValue = cursor.getString(ref);
        }
        if (cursor.isNull(contentId)) {
          contentIdValue = null;
        } else {
          contentIdValue = cursor.getString(contentId);
        }
        // Values are passed in the same order the columns were looked up above, so adding a column
        // means changing both places.
        rockObjectInfoDb = new RockObjectInfoDb(idValue, serverIdValue, nameValue, cnameValue, categoryValue, imageValue, commonNamesValue, loadTimeStampValue, groupsValue, tagsValue, refValue, contentIdValue);
      } else {
        rockObjectInfoDb = null;
      }
      return rockObjectInfoDb;
    }
    finally {
      // Releasing in finally ties the statement's lifetime to this one call, whether the read
      // succeeds or throws.
      cursor.close();
      this.statement.release();
    }
  }
}
