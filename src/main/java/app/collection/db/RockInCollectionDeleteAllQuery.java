/*
 * Supplies, through c(), an unfiltered delete that clears every row of RockInCollectionDb.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockInCollectionDeleteAllQuery extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "DELETE FROM RockInCollectionDb";
  }

  public RockInCollectionDeleteAllQuery(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
