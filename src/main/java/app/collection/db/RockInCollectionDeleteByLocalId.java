/*
 * Supplies, through c(), a delete of RockInCollectionDb rows whose localId equals the single
 * placeholder value.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockInCollectionDeleteByLocalId extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "DELETE FROM RockInCollectionDb WHERE localId = ?";
  }

  public RockInCollectionDeleteByLocalId(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
