/*
 * Builds a list of RockCollectionDb values, each paired with its collection items, in two passes
 * over one cursor inside a c()/o()/j() bracket on the DAO's database. The first pass puts an empty
 * list into a map under every collection id. loadCollectionItems then receives that map, and the
 * second pass reads each row's fields and fetches its list from the map. The statement is released
 * in finalize rather than in call(), so it stays with this instance between calls.
 */
package app.collection.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockCollectionDb;
import app.db.objectinfo.RockCollectionWithAddedRocksDb;
import app.db.objectinfo.RockInCollectionWithInfoDbView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"CastCanBeRemovedNarrowingVariableType", "deprecation", "unchecked", "SynchronizationOnLocalVariableOrMethodParameter"})
public final class ListUsersWithObjectsCallable implements Callable {
  public final RockCollectionDao database;

  public final h3.p_2 statement;

  public ListUsersWithObjectsCallable(final RockCollectionDao database,
      final h3.p_2 statement) {
    this.database = database;
    this.statement = statement;
  }

  @Override
  public final void finalize() {
    statement.release();
  }

  @Override
  @NonNull
  public final Object call() {
    database.database.c();
    try {
      final Cursor _cursor = j3.b_2.b(database.database, statement, true);
      try {
        final int _cursorIndexOfId = j3.a_2.b(_cursor, "id");
        final int _cursorIndexOfLocalId = j3.a_2.b(_cursor, "localId");
        final int _cursorIndexOfTitle = j3.a_2.b(_cursor, "title");
        final int _cursorIndexOfCreatedAt = j3.a_2.b(_cursor, "createdAt");
        final int _cursorIndexOfDeleted = j3.a_2.b(_cursor, "deleted");
        final int _cursorIndexOfSynced = j3.a_2.b(_cursor, "synced");
        // The map is keyed by collection id, the same long read from the id column in both passes.
        final v0.f_2<ArrayList<RockInCollectionWithInfoDbView>> _mapCollectionToRockInCollectionWithInfoDbView = new v0.f_2<ArrayList<RockInCollectionWithInfoDbView>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_mapCollectionToRockInCollectionWithInfoDbView.e(_tmpKey)) {
            _mapCollectionToRockInCollectionWithInfoDbView.k(_tmpKey, new ArrayList<RockInCollectionWithInfoDbView>());
          }
        }
        // Rewinds to before the first row; the first loop left the cursor past the end, so without
        // this the second loop would read nothing.
        _cursor.moveToPosition(-1);
        // Runs between the passes because the second pass reads each collection's list out of this
        // same map.
        database.loadCollectionItems(_mapCollectionToRockInCollectionWithInfoDbView);
        final List<RockCollectionWithAddedRocksDb> _result = new ArrayList<RockCollectionWithAddedRocksDb>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final RockCollectionWithAddedRocksDb _item;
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
          final RockCollectionDb _tmpCollection;
          _tmpCollection = new RockCollectionDb(_tmpId,_tmpLocalId,_tmpTitle,_tmpCreatedAt,_tmpDeleted,_tmpSynced);
          final ArrayList<RockInCollectionWithInfoDbView> _collectionItemsCollection;
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          // The id is read again from the current row to fetch that collection's list from the
          // map, with null as the second argument to g.
          _collectionItemsCollection = (ArrayList<RockInCollectionWithInfoDbView>) _mapCollectionToRockInCollectionWithInfoDbView.g(_tmpKey_1, null);
          _item = new RockCollectionWithAddedRocksDb(_tmpCollection,_collectionItemsCollection);
          _result.add(_item);
        }
        // Reached only after both passes finish without throwing; j() in the outer finally runs
        // afterwards in every case, once the inner finally has closed the cursor.
        database.database.o();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      database.database.j();
    }
  }
}
