/*
 * Supplies, through c(), a delete that removes every RockCollectionDb row whose deleted column
 * equals 1.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockCollectionDeleteDeleted extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "DELETE FROM RockCollectionDb WHERE deleted = 1";
  }

  public RockCollectionDeleteDeleted(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
