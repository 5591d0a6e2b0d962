/*
 * Supplies an UPDATE with no WHERE clause and no parameters, so one execution sets synced to 1 on
 * every RockCollectionDb row.
 */
package app.collection.db;

import androidx.annotation.NonNull;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MarkCollectionsSyncedStatement extends h3.r_2 {
  public MarkCollectionsSyncedStatement(final h3.n_2 db) {
    super(db);
  }

  @Override
  @NonNull
  public final String c() {
    final String _query = "UPDATE RockCollectionDb SET synced = 1";
    return _query;
  }
}
