/*
 * Supplies, through c(), a delete that removes every RockInCollectionDb row whose deleted column
 * equals 1.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockInCollectionDeleteDeleted extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "DELETE FROM RockInCollectionDb WHERE deleted = 1";
  }

  public RockInCollectionDeleteDeleted(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
