/*
 * Applies one RockObjectInfoDb through dao.__updateAdapterOfRockObjectInfoDb.f and returns Unit.
 * The call sits between dao.__db.c() and j() in finally, with o() reached only when f returns
 * normally.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockObjectInfoDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RockObjectInfoUpdateCallable implements Callable<Unit> {
  public final RockObjectInfoDb entity;

  public final RockObjectDaoImpl dao;

  public RockObjectInfoUpdateCallable(RockObjectDaoImpl dao, RockObjectInfoDb entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  @NonNull
  public final Unit call() throws Exception {
    dao.__db.c();
    try {
      dao.__updateAdapterOfRockObjectInfoDb.f(entity);
      dao.__db.o();
      return Unit.INSTANCE;
    } finally {
      dao.__db.j();
    }
  }
}
