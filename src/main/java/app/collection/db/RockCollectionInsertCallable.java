/*
 * Writes one RockCollectionDb through the DAO's insertion adapter and returns Unit.a instead of
 * any id.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockCollectionDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class RockCollectionInsertCallable implements Callable {
  public final RockCollectionDb collection;

  public final RockCollectionDao dao;

  public RockCollectionInsertCallable(RockCollectionDao rockCollectionDao, RockCollectionDb rockCollectionDb) {
    this.dao = rockCollectionDao;
    this.collection = rockCollectionDb;
  }

  @Override
  @NonNull
  public final Object call() {
    h3.n_2 roomDatabase = this.dao.__db;
    // o() follows f only when f returns normally. j() in finally runs on both success and failure,
    // so an exception from f leaves o() uncalled.
    roomDatabase.c();
    try {
      this.dao.__insertionAdapterOfRockCollectionDb.f(this.collection);
      roomDatabase.o();
      return Unit.a;
    }
    finally {
      roomDatabase.j();
    }
  }
}
