/*
 * Gives the UPDATE OR ABORT statement for RockCollectionDb and binds one entity's fields, with
 * placeholder 7 as the WHERE key.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockCollectionDb;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RockCollectionUpdateAdapter extends h3.i_2 {
  public RockCollectionUpdateAdapter(final h3.n_2 db, final int onConflict) {
    super(db, onConflict);
  }

  @Override
  @NonNull
  public final String c() {
    // id is bound twice from getId(), at 1 and 7, so the matched row's id is rewritten with the
    // same value. OR ABORT stops the statement on a constraint conflict.
    return "UPDATE OR ABORT `RockCollectionDb` SET `id` = ?,`localId` = ?,`title` = ?,`createdAt` = ?,`deleted` = ?,`synced` = ? WHERE `id` = ?";
  }

  @Override
  public final void e(@NonNull final l3.f_2 statement,
      @NonNull final Object o) {
    final RockCollectionDb entity = (RockCollectionDb) o;
    statement.Z(1, entity.getId());
    statement.v(2, entity.getLocalId());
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
    final int _tmp = entity.getDeleted() ? 1 : 0;
    statement.Z(5, _tmp);
    final int _tmp_1 = entity.getSynced() ? 1 : 0;
    statement.Z(6, _tmp_1);
    // Selects the row to change; an entity whose id matches no row changes nothing.
    statement.Z(7, entity.getId());
  }
}
