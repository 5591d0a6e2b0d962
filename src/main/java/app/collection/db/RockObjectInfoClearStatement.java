/*
 * Supplies a DELETE with no WHERE clause and no parameters, so one execution removes every row of
 * RockObjectInfoDb.
 */
package app.collection.db;

import androidx.annotation.NonNull;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RockObjectInfoClearStatement extends h3.r_2 {
  public RockObjectInfoClearStatement(final h3.n_2 db) {
    super(db);
  }

  @Override
  @NonNull
  public final String c() {
    final String _query = "DELETE FROM RockObjectInfoDb";
    return _query;
  }
}
