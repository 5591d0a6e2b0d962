/*
 * Supplies, through c(), an update setting objectInfoId to the first placeholder on the
 * RockInCollectionDb row whose id equals the second.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockInCollectionUpdateObjectInfoId extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "UPDATE RockInCollectionDb SET objectInfoId = ? WHERE id = ?";
  }

  public RockInCollectionUpdateObjectInfoId(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
