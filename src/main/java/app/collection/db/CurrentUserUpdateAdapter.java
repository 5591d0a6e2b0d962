/*
 * Supplies the UPDATE OR ABORT SQL for CurrentUserDb and fills its six parameters from one entity:
 * five column values, then the id that selects the row.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.CurrentUserDb;

public final class CurrentUserUpdateAdapter extends h3.i_2 {
  public CurrentUserUpdateAdapter(final h3.n_2 db, final int __cursorFactoryArg0) {
    super(db, __cursorFactoryArg0);
  }

  @Override
  @NonNull
  public final String c() {
    // id is both set and matched with the same value, so the row keeps its id; when no row has
    // that id, nothing changes.
    return "UPDATE OR ABORT `CurrentUserDb` SET `id` = ?,`displayName` = ?,`email` = ?,`provider` = ?,`avatarUri` = ? WHERE `id` = ?";
  }

  @Override
  public final void e(@NonNull final l3.f_2 statement,
      @NonNull final Object ent) {
    final CurrentUserDb entity = (CurrentUserDb) ent;
    statement.Z(1, entity.id);
    final String _tmpDisplayName = entity.displayName;
    if (_tmpDisplayName == null) {
      statement.H0(2);
    } else {
      statement.v(2, _tmpDisplayName);
    }
    final String _tmpEmail = entity.email;
    if (_tmpEmail == null) {
      statement.H0(3);
    } else {
      statement.v(3, _tmpEmail);
    }
    final String _tmpProvider = entity.provider;
    if (_tmpProvider == null) {
      statement.H0(4);
    } else {
      statement.v(4, _tmpProvider);
    }
    final String _tmpAvatarUri = entity.avatarUri;
    if (_tmpAvatarUri == null) {
      statement.H0(5);
    } else {
      statement.v(5, _tmpAvatarUri);
    }
    // Parameter 6 is the WHERE id, bound from entity.id just like parameter 1, so both must stay
    // in step.
    statement.Z(6, entity.id);
  }
}
