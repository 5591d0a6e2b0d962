/*
 * Gives the INSERT OR REPLACE statement for RockObjectInfoDb and binds one entity's twelve fields
 * to placeholders 1 to 12, in the same order as the column list.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.RockObjectInfoDb;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RockObjectInfoInsertAdapter extends h3.i_2 {
  public RockObjectInfoInsertAdapter(final h3.n_2 db, final int onConflict) {
    super(db, onConflict);
  }

  @Override
  @NonNull
  public final String c() {
    // nullif(?, 0) turns an id of 0 into NULL, while a nonzero id that conflicts with an existing
    // row replaces that row.
    return "INSERT OR REPLACE INTO `RockObjectInfoDb` (`id`,`serverObjectId`,`name`,`cname`,`category`,`image`,`commonNames`,`loadTimeStamp`,`groups`,`tags`,`ref`,`contentId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void e(@NonNull final l3.f_2 statement,
      @NonNull final Object o) {
    final RockObjectInfoDb entity = (RockObjectInfoDb) o;
    // id, serverObjectId and loadTimeStamp are bound without a null check; the other nine fields
    // go to H0 when null.
    statement.Z(1, entity.getId());
    statement.v(2, entity.getServerObjectId());
    if (entity.getName() == null) {
      statement.H0(3);
    } else {
      statement.v(3, entity.getName());
    }
    if (entity.getCname() == null) {
      statement.H0(4);
    } else {
      statement.v(4, entity.getCname());
    }
    if (entity.getCategory() == null) {
      statement.H0(5);
    } else {
      statement.v(5, entity.getCategory());
    }
    if (entity.getImage() == null) {
      statement.H0(6);
    } else {
      statement.v(6, entity.getImage());
    }
    if (entity.getCommonNames() == null) {
      statement.H0(7);
    } else {
      statement.v(7, entity.getCommonNames());
    }
    // Index 8 sits between commonNames and groups because that is its place in the column list.
    // Shifting any index would put values in the wrong columns.
    statement.Z(8, entity.getLoadTimeStamp());
    if (entity.getGroups() == null) {
      statement.H0(9);
    } else {
      statement.v(9, entity.getGroups());
    }
    if (entity.getTags() == null) {
      statement.H0(10);
    } else {
      statement.v(10, entity.getTags());
    }
    if (entity.getRef() == null) {
      statement.H0(11);
    } else {
      statement.v(11, entity.getRef());
    }
    if (entity.getContentId() == null) {
      statement.H0(12);
    } else {
      statement.v(12, entity.getContentId());
    }
  }
}
