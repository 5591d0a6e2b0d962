/*
 * Gives the INSERT OR REPLACE statement for RockCollectionDb and binds one entity's six fields to
 * the six placeholders in column order.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockCollectionDb;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RockCollectionInsertAdapter extends h3.i_2 {
  public RockCollectionInsertAdapter(final h3.n_2 db, final int onConflict) {
    super(db, onConflict);
  }

  @Override
  @NonNull
  public final String c() {
    // nullif(?, 0) writes NULL when the bound id is 0, and any other id is used as given. A row
    // that conflicts on a unique key is replaced.
    return "INSERT OR REPLACE INTO `RockCollectionDb` (`id`,`localId`,`title`,`createdAt`,`deleted`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }

  @Override
  public final void e(@NonNull final l3.f_2 statement,
      @NonNull final Object o) {
    final RockCollectionDb entity = (RockCollectionDb) o;
    statement.Z(1, entity.getId());
    statement.v(2, entity.getLocalId());
    // Only title and createdAt can be unset; when null, they go to H0 at their index.
    if (entity.getTitle() == null) {
      statement.H0(3);
    } else {
      statement.v(3, entity.getTitle());
    }
    if (entity.getCreatedAt() == null) {
      statement.H0(4);
    } else {
      statement.Z(4, entity.getCreatedAt());
    }
    // Booleans are bound as 1 or 0, which the readers turn back with != 0.
    final int _tmp = entity.getDeleted() ? 1 : 0;
    statement.Z(5, _tmp);
    final int _tmp_1 = entity.getSynced() ? 1 : 0;
    statement.Z(6, _tmp_1);
  }
}
