/*
 * Inserts one RockObjectInfoDb through dao.__insertAdapterOfRockObjectInfoDb.h and returns the
 * Long it yields. dao.__db.c() comes first, o() only after h returns, and j() in finally. An
 * exception from h therefore skips o() but still reaches j().
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockObjectInfoDb;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RockObjectInfoInsertCallable implements Callable<Long> {
  public final RockObjectInfoDb entity;

  public final RockObjectDaoImpl dao;

  public RockObjectInfoInsertCallable(RockObjectDaoImpl dao, RockObjectInfoDb entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  @NonNull
  public final Long call() throws Exception {
    dao.__db.c();
    try {
      final Long _result = dao.__insertAdapterOfRockObjectInfoDb.h(entity);
      dao.__db.o();
      return _result;
    } finally {
      dao.__db.j();
    }
  }
}
