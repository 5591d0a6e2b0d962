/*
 * Supplies, through c(), an unfiltered update that sets synced to 1 on every RockInCollectionDb
 * row.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockInCollectionMarkAllSynced extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "UPDATE RockInCollectionDb SET synced = 1";
  }

  public RockInCollectionMarkAllSynced(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
