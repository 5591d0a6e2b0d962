/*
 * Provides fixed SQL that deletes every row of CurrentUserDb, with no parameters and no WHERE
 * clause.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class DeleteAllCurrentUserAdapter extends h3.r_2 {
  public DeleteAllCurrentUserAdapter(final h3.n_2 database) {
    super(database);
  }

  @Override
  @NonNull
  public final String c() {
    final String query = "DELETE FROM CurrentUserDb";
    return query;
  }
}
