/*
 * Supplies the INSERT OR REPLACE SQL for CurrentUserDb and fills its five parameters from one
 * entity, in the column order the SQL lists.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.CurrentUserDb;

public final class CurrentUserInsertAdapter extends h3.i_2 {
  public CurrentUserInsertAdapter(final h3.n_2 db, final int __cursorFactoryArg0) {
    super(db, __cursorFactoryArg0);
  }

  @Override
  @NonNull
  public final String c() {
    // nullif(?, 0) turns an id of 0 into NULL before it is stored; OR REPLACE replaces a row with
    // a clashing key instead of failing the insert.
    return "INSERT OR REPLACE INTO `CurrentUserDb` (`id`,`displayName`,`email`,`provider`,`avatarUri`) VALUES (nullif(?, 0),?,?,?,?)";
  }

  @Override
  public final void e(@NonNull final l3.f_2 statement,
      @NonNull final Object ent) {
    final CurrentUserDb entity = (CurrentUserDb) ent;
    statement.Z(1, entity.id);
    final String _tmpDisplayName = entity.displayName;
    // A null field goes through a separate call instead of being passed as a string; positions 2
    // to 5 repeat this pattern for displayName, email, provider and avatarUri.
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
  }
}
