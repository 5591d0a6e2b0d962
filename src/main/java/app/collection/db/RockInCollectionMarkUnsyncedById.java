/*
 * Supplies, through c(), an update that sets synced to 0 on the RockInCollectionDb row whose id
 * matches the placeholder.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockInCollectionMarkUnsyncedById extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "UPDATE RockInCollectionDb SET synced = 0 WHERE id = ?";
  }

  public RockInCollectionMarkUnsyncedById(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
