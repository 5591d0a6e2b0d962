/*
 * Implements RockObjectDao over one RockDatabase, kept as h3.n_2 in a field that the list
 * callables read back through the DAO. Insert, update, deleteAll and deleteOlderThan each hand a
 * new callable to h3.e_2.b. Lookups instead build their SQL, create an h3.p_2 statement with the
 * needed argument count and bind parameters from index 1. They then pass false, a new
 * CancellationSignal, a list-building callable and the continuation to h3.e_2.c.
 */
package app.collection.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockObjectInfoDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rock.identifier.core.database.RockDatabase;

@SuppressWarnings({"CastCanBeRemovedNarrowingVariableType", "unchecked"})
public final class RockObjectDaoImpl extends RockObjectDao {
  public final h3.n_2 database;

  public final RockObjectInfoInsertAdapter insertAdapter;

  public final RockObjectInfoUpdateAdapter upsertAdapter;

  public final RockObjectInfoDeleteStatement deleteAdapter;

  public final RockObjectInfoClearStatement updateAdapter;

  // All four helpers are built on the same RockDatabase passed in here.
  public RockObjectDaoImpl(@NonNull final RockDatabase rockDatabase) {
    this.database = rockDatabase;
    this.insertAdapter = new RockObjectInfoInsertAdapter(rockDatabase, 1);
    this.upsertAdapter = new RockObjectInfoUpdateAdapter(rockDatabase, 0);
    this.deleteAdapter = new RockObjectInfoDeleteStatement(rockDatabase);
    this.updateAdapter = new RockObjectInfoClearStatement(rockDatabase);
  }

  @Override
  public final Object insertObject(final RockObjectInfoDb rockObjectInfo,
      final ze.c_2 continuation) {
    return h3.e_2.b(database, new RockObjectInfoInsertCallable(this, rockObjectInfo),
        continuation);
  }

  @Override
  public final Object updateObject(final RockObjectInfoDb rockObjectInfo,
      final ze.c_2 continuation) {
    return h3.e_2.b(database, new RockObjectInfoUpdateCallable(this, rockObjectInfo),
        continuation);
  }

  @Override
  public final Object deleteAll(@NonNull final DeleteAllContinuation continuation) {
    return h3.e_2.b(database, new RockCollectionDeleteAllCallable(this), continuation);
  }

  @Override
  public final Object deleteOlderThan(final long ts,
      @NonNull final ObjectCleanupContinuation continuation) {
    return h3.e_2.b(database, new DeleteOlderThanCallable(this, ts), continuation);
  }

  @Override
  public final Object deleteExcept(@NonNull final Set serverObjectIds, final long ts,
      @NonNull final ObjectCleanupContinuation continuation) {
    // The IN list has a variable number of parts: _inputSize goes with the builder to j3.d_2.a
    // before the list is closed, and the timestamp condition follows.
    final StringBuilder _stringBuilder = androidx.activity.o_2.e("SELECT * FROM RockObjectInfoDb WHERE serverObjectId NOT IN (");
    final int _inputSize = serverObjectIds.size();
    j3.d_2.a(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    _stringBuilder.append(" AND ");
    _stringBuilder.append("loadTimeStamp");
    _stringBuilder.append(" < ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot per id plus one for ts; for example, a set of 3 ids gives 4 parameters, with the
    // ids at 1 to 3 and ts at 4.
    final int _argCount = 1 + _inputSize;
    final h3.p_2 _statement = h3.p_2.g(_argCount, _sql);
    int _argIndex = 1;
    // Ids bind in the set's iteration order, and NOT IN does not depend on that order.
    for (String _item : (Set<String>) serverObjectIds) {
      _statement.v(_argIndex, _item);
      _argIndex++;
    }
    // The timestamp goes in the last slot, matching the single '?' appended after the list.
    _argIndex = 1 + _inputSize;
    _statement.Z(_argIndex, ts);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // Each lookup creates its own CancellationSignal and passes it along with the statement.
    return h3.e_2.c(database, false, _cancellationSignal, new ListRockObjectInfosExceptCallable(this, _statement), continuation);
  }

  @Override
  public final Object getServerObjectIds(
      @NonNull final xe.a_2<? super List<String>> $completion) {
    final String _sql = "SELECT serverObjectId FROM RockObjectInfoDb";
    final h3.p_2 _statement = h3.p_2.g(0, _sql);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return h3.e_2.c(database, false, _cancellationSignal, new Callable() {
      @Override
      @NonNull
      public final Object call() {
        // Reads column 0 of each row as a string, so the list follows cursor order and is empty,
        // not null, when the table has no rows; cursor and statement are released in finally.
        final Cursor cursor = j3.b_2.b(database, _statement, false);
        try {
          final List<String> _result = new ArrayList<String>(cursor.getCount());
          while (cursor.moveToNext()) {
            final String _item;
            _item = cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public final Object findByServerId(@NonNull final String serverObjectId,
      final ze.c_2 continuation) {
    final String _sql = "SELECT * FROM RockObjectInfoDb WHERE serverObjectId = ?";
    // One parameter, for the single '?' in the WHERE clause.
    final h3.p_2 _statement = h3.p_2.g(1, _sql);
    int _argIndex = 1;
    _statement.v(_argIndex, serverObjectId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return h3.e_2.c(database, false, _cancellationSignal, new RockCollectionQueryCallable(this, _statement), continuation);
  }

  @Override
  public final Object findByServerIds(@NonNull final List serverObjectId,
      @NonNull final ze.c_2 continuation) {
    final StringBuilder _stringBuilder = androidx.activity.o_2.e("SELECT * FROM RockObjectInfoDb WHERE serverObjectId IN (");
    final int _inputSize = serverObjectId.size();
    j3.d_2.a(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No extra slot here, so the count equals the list size; for example, 2 ids give parameters 1
    // and 2.
    final int _argCount = 0 + _inputSize;
    final h3.p_2 _statement = h3.p_2.g(_argCount, _sql);
    int _argIndex = 1;
    for (String _item : (List<String>) serverObjectId) {
      _statement.v(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return h3.e_2.c(database, false, _cancellationSignal, new ListRockObjectInfosByIdsCallable(this, _statement), continuation);
  }
}
