/*
 * Abstract contract for a single stored CurrentUserDb: writing, updating, clearing and loading
 * each take a continuation and return an untyped Object, while observing the current user takes no
 * continuation and returns a non-null value.
 */
package app.collection.db;

import app.db.objectinfo.CurrentUserDb;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public abstract class CurrentUserDao {
  public abstract Object upsertUser(@NotNull final CurrentUserDb entity,
      @NotNull final xe.a_2<? super Unit> continuation);

  public abstract Object updateUser(@NotNull final CurrentUserDb entity,
      @NotNull final xe.a_2<? super Unit> continuation);

  public abstract Object deleteAll(@NotNull final xe.a_2<? super Unit> continuation);

  public abstract Object loadUser(@NotNull final LoadUserContinuation continuation);

  @NotNull
  public abstract di.b1_2 observeCurrentUser();
}
