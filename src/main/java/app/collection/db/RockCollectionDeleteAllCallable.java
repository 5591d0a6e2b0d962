/*
 * Runs the DAO's delete-all prepared statement once and returns Unit.a.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class RockCollectionDeleteAllCallable implements Callable {
  public final RockObjectDaoImpl dao;

  public RockCollectionDeleteAllCallable(RockObjectDaoImpl rockObjectDaoImpl) {
    this.dao = rockObjectDaoImpl;
  }

  @Override
  @NonNull
  public final Object call() {
    h3.r_2 preparedStatement = this.dao.__preparedStmtOfDeleteAll;
    h3.n_2 database = this.dao.__db;
    // The statement taken from a() goes back through d() in the outer finally. That happens after
    // j(), so the statement is returned even when c(), E() or o() throws.
    l3.f_2 sqliteStatement = preparedStatement.a();
    Unit result;
    try {
      database.c();
      try {
        sqliteStatement.E();
        database.o();
        result = Unit.a;
      }
      finally {
        database.j();
      }
    }
    finally {
      preparedStatement.d(sqliteStatement);
    }
    return result;
  }
}
