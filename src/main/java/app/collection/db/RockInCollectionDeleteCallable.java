/*
 * Runs the RockRecognitionDao's __preparedStmtOfDeleteByCollectionId once, with collectionId in
 * position 1, and returns Unit.a.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class RockInCollectionDeleteCallable implements Callable {
  public final long collectionId;

  public final RockRecognitionDao dao;

  public RockInCollectionDeleteCallable(RockRecognitionDao rockRecognitionDao, long collectionId) {
    this.dao = rockRecognitionDao;
    this.collectionId = collectionId;
  }

  @Override
  @NonNull
  public final Object call() {
    h3.r_2 preparedStatement = this.dao.__preparedStmtOfDeleteByCollectionId;
    h3.n_2 database = this.dao.__db;
    // The statement is returned through d() in the outer finally after j() has run, so it goes
    // back even when E() or o() throws.
    l3.f_2 sqliteStatement = preparedStatement.a();
    sqliteStatement.Z(1, this.collectionId);
    Unit result;
    try {
      database.c();
      try {
        sqliteStatement.E();
        // o() is called only when E() returns normally.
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
