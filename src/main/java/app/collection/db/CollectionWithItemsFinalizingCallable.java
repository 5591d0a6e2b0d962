/*
 * Performs the same query-to-object mapping as CollectionWithItemsCallable. Ids are gathered into
 * _collectionMap, dao.__fetchRelationshipAddedRocksDb receives the map, and the first row becomes
 * a RockCollectionWithAddedRocksDb, or null when there are no rows. The difference is who releases
 * _statement: call() closes only the cursor and never releases the statement. That lets the same
 * instance run call() more than once on one statement, and the release happens in finalize().
 */
package app.collection.db;

import android.database.Cursor;

import androidx.annotation.Nullable;

import app.db.objectinfo.RockCollectionDb;
import app.db.objectinfo.RockCollectionWithAddedRocksDb;
import app.db.objectinfo.RockInCollectionWithInfoDbView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionWithItemsFinalizingCallable implements Callable<RockCollectionWithAddedRocksDb> {
  // Stays unreleased across calls; its only release is in finalize().
  public final h3.p_2 _statement;

  public final RockCollectionDao_Impl dao;

  public CollectionWithItemsFinalizingCallable(RockCollectionDao_Impl dao, h3.p_2 _statement) {
    this.dao = dao;
    this._statement = _statement;
  }

  @Override
  @Nullable
  public final RockCollectionWithAddedRocksDb call() throws Exception {
    // c() before the query and j() in the outer finally bracket both cursor passes; o() comes only
    // after the result is built.
    dao.__db.c();
    try {
      final Cursor _cursor = j3.b_2.b(dao.__db, _statement, true);
      try {
        final int _cursorIndexOfId = j3.a_2.b(_cursor, "id");
        final int _cursorIndexOfLocalId = j3.a_2.b(_cursor, "localId");
        final int _cursorIndexOfTitle = j3.a_2.b(_cursor, "title");
        final int _cursorIndexOfCreatedAt = j3.a_2.b(_cursor, "createdAt");
        final int _cursorIndexOfDeleted = j3.a_2.b(_cursor, "deleted");
        final int _cursorIndexOfSynced = j3.a_2.b(_cursor, "synced");
        final v0.f_2<ArrayList<RockInCollectionWithInfoDbView>> _collectionMap = new v0.f_2<ArrayList<RockInCollectionWithInfoDbView>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          // A duplicate id keeps the first list made for it.
          if (!_collectionMap.e(_tmpKey)) {
            _collectionMap.k(_tmpKey, new ArrayList<RockInCollectionWithInfoDbView>());
          }
        }
        _cursor.moveToPosition(-1);
        dao.__fetchRelationshipAddedRocksDb(_collectionMap);
        final RockCollectionWithAddedRocksDb _result;
        // No rows gives null, and rows after the first are not mapped.
        if (_cursor.moveToFirst()) {
          final RockCollectionDb _tmpCollection;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpLocalId;
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final Long _tmpCreatedAt;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          }
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp != 0;
          final boolean _tmpSynced;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp_1 != 0;
          _tmpCollection = new RockCollectionDb(_tmpId,_tmpLocalId,_tmpTitle,_tmpCreatedAt,_tmpDeleted,_tmpSynced);
          final ArrayList<RockInCollectionWithInfoDbView> _tmpAddedRocksDb;
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpAddedRocksDb = _collectionMap.g(_tmpKey_1, null);
          _result = new RockCollectionWithAddedRocksDb(_tmpCollection,_tmpAddedRocksDb);
        } else {
          _result = null;
        }
        dao.__db.o();
        return _result;
      } finally {
        // Only the cursor is closed here; _statement is left as it is for later calls.
        _cursor.close();
      }
    } finally {
      dao.__db.j();
    }
  }

  // Releases _statement once the object is finalized. The garbage collector chooses when that
  // happens, or it may not happen at all if the object is never collected.
  @Override
  public final void finalize() {
    _statement.release();
  }
}
