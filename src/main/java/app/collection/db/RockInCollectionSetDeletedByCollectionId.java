/*
 * Supplies, through c(), an update setting deleted to the first placeholder on every
 * RockInCollectionDb row whose collectionId equals the second.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockInCollectionSetDeletedByCollectionId extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "UPDATE RockInCollectionDb SET deleted = ? WHERE collectionId = ?";
  }

  public RockInCollectionSetDeletedByCollectionId(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
