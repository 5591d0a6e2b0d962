/*
 * Supplies, through c(), an update setting deleted to the first placeholder on RockInCollectionDb
 * rows whose localId equals the second placeholder.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockInCollectionSetDeletedByLocalId extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "UPDATE RockInCollectionDb SET deleted = ? WHERE localId = ?";
  }

  public RockInCollectionSetDeletedByLocalId(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
