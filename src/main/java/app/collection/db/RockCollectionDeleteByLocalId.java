/*
 * Supplies, through c(), a delete of RockCollectionDb rows whose localId equals the single
 * placeholder.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockCollectionDeleteByLocalId extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "DELETE FROM RockCollectionDb WHERE localId = ?";
  }

  public RockCollectionDeleteByLocalId(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
