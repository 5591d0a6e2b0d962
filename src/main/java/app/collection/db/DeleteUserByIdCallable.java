/*
 * Binds the id as parameter 1 of the statement taken from the DAO's deleteUserById field, executes
 * it between c() and j() on the database, and returns Unit.INSTANCE.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteUserByIdCallable implements Callable {
  public final RockCollectionDao database;

  public final String id;

  public DeleteUserByIdCallable(final RockCollectionDao database, final String id) {
    this.database = database;
    this.id = id;
  }

  @Override
  @NonNull
  public final Object call() {
    final l3.f_2 stmt = database.deleteUserById.a();
    stmt.v(1, id);
    try {
      database.database.c();
      try {
        stmt.E();
        // Reached only when E() returns normally; j() in finally runs either way, and d is called
        // with the statement even when execution throws.
        database.database.o();
        return Unit.INSTANCE;
      } finally {
        database.database.j();
      }
    } finally {
      database.deleteUserById.d(stmt);
    }
  }
}
