/*
 * Maps every row returned for the held statement into a RockObjectInfoDb, reading through the
 * database held by the dao field, and returns the list in cursor order. The index for each of the
 * twelve columns is computed once from its name before the loop and reused for every row. Cursor
 * and statement are freed in finally, including when a row fails to map.
 */
package app.collection.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockObjectInfoDb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ListRockObjectInfosExceptCallable implements Callable {
  public final RockObjectDaoImpl dao;

  public final h3.p_2 statement;

  public ListRockObjectInfosExceptCallable(final RockObjectDaoImpl dao,
      final h3.p_2 statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  @NonNull
  public final Object call() {
    // The cursor comes from the dao's database and the statement passed in at construction.
    final Cursor cursor = j3.b_2.b(dao.database, statement, false);
    try {
      final int idIdx = j3.a_2.b(cursor, "id");
      final int serverObjectIdIdx = j3.a_2.b(cursor, "serverObjectId");
      final int nameIdx = j3.a_2.b(cursor, "name");
      final int cnameIdx = j3.a_2.b(cursor, "cname");
      final int categoryIdx = j3.a_2.b(cursor, "category");
      final int imageIdx = j3.a_2.b(cursor, "image");
      final int commonNamesIdx = j3.a_2.b(cursor, "commonNames");
      final int loadTimeStampIdx = j3.a_2.b(cursor, "loadTimeStamp");
      final int groupsIdx = j3.a_2.b(cursor, "groups");
      final int tagsIdx = j3.a_2.b(cursor, "tags");
      final int refIdx = j3.a_2.b(cursor, "ref");
      final int contentIdIdx = j3.a_2.b(cursor, "contentId");
      // Sized from the row count up front; an empty result gives an empty list.
      final List<RockObjectInfoDb> _result = new ArrayList<RockObjectInfoDb>(cursor.getCount());
      while (cursor.moveToNext()) {
        final RockObjectInfoDb _item;
        final long _tmpId;
        // id, serverObjectId and loadTimeStamp are read without a NULL check; every other column
        // is tested with isNull first.
        _tmpId = cursor.getLong(idIdx);
        final String _tmpServerObjectId;
        _tmpServerObjectId = cursor.getString(serverObjectIdIdx);
        final String _tmpName;
        // A NULL text column becomes a null field; otherwise getString supplies the value.
        if (cursor.isNull(nameIdx)) {
          _tmpName = null;
        } else {
          _tmpName = cursor.getString(nameIdx);
        }
        final String _tmpCname;
        if (cursor.isNull(cnameIdx)) {
          _tmpCname = null;
        } else {
          _tmpCname = cursor.getString(cnameIdx);
        }
        final String _tmpCategory;
        if (cursor.isNull(categoryIdx)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = cursor.getString(categoryIdx);
        }
        final String _tmpImage;
        if (cursor.isNull(imageIdx)) {
          _tmpImage = null;
        } else {
          _tmpImage = cursor.getString(imageIdx);
        }
        final String _tmpCommonNames;
        if (cursor.isNull(commonNamesIdx)) {
          _tmpCommonNames = null;
        } else {
          _tmpCommonNames = cursor.getString(commonNamesIdx);
        }
        final long _tmpLoadTimeStamp;
        // The timestamp is a primitive long, so it cannot reach the entity as null.
        _tmpLoadTimeStamp = cursor.getLong(loadTimeStampIdx);
        final String _tmpGroups;
        if (cursor.isNull(groupsIdx)) {
          _tmpGroups = null;
        } else {
          _tmpGroups = cursor.getString(groupsIdx);
        }
        final String _tmpTags;
        if (cursor.isNull(tagsIdx)) {
          _tmpTags = null;
        } else {
          _tmpTags = cursor.getString(tagsIdx);
        }
        final String _tmpRef;
        if (cursor.isNull(refIdx)) {
          _tmpRef = null;
        } else {
          _tmpRef = cursor.getString(refIdx);
        }
        final String _tmpContentId;
        if (cursor.isNull(contentIdIdx)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = cursor.getString(contentIdIdx);
        }
        // Constructor arguments must stay in this column order; the string fields all share one
        // type, so a swap would still compile.
        _item = new RockObjectInfoDb(_tmpId,_tmpServerObjectId,_tmpName,_tmpCname,_tmpCategory,_tmpImage,_tmpCommonNames,_tmpLoadTimeStamp,_tmpGroups,_tmpTags,_tmpRef,_tmpContentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
