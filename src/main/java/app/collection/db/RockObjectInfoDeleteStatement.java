/*
 * Supplies a DELETE that removes the RockObjectInfoDb row whose id equals the single parameter,
 * which the caller binds at position 1.
 */
package app.collection.db;

import androidx.annotation.NonNull;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RockObjectInfoDeleteStatement extends h3.r_2 {
  public RockObjectInfoDeleteStatement(final h3.n_2 db) {
    super(db);
  }

  @Override
  @NonNull
  public final String c() {
    final String _query = "DELETE FROM RockObjectInfoDb WHERE id = ?";
    return _query;
  }
}
