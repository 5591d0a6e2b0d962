/*
 * Declares delete, load, find, observe and insert operations as abstract methods for a subclass to
 * implement. Six of the seven take a final $completion argument and return Object, the shape
 * Kotlin suspend functions have when seen from Java. observeAll has no such argument and returns a
 * di.b1_2 directly.
 */
package app.collection.db;

import app.db.objectinfo.RecognitionHistoryRecordDb;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public abstract class RockDao {
  public abstract Object deleteAll(@NotNull final xe.a_2<? super Unit> $completion);

  public abstract Object loadById(final long id,
      @NotNull final RockDaoContinuation $completion);

  public abstract Object deleteById(final long id,
      @NotNull final xe.a_2<? super Unit> $completion);

  public abstract Object loadAll(@NotNull final bq.c_2 $completion);

  @NotNull
  public abstract di.b1_2 observeAll();

  public abstract Object findById(final long id,
      @NotNull final ze.c_2 $completion);

  public abstract Object insertTracking(@NotNull final RecognitionHistoryRecordDb tracking,
      @NotNull final RockDaoContinuation $completion);
}
