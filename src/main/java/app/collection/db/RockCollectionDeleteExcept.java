/*
 * Supplies, through c(), a delete of every RockCollectionDb row whose localId differs from the one
 * placeholder.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RockCollectionDeleteExcept extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "DELETE FROM RockCollectionDb WHERE localId != ?";
  }

  public RockCollectionDeleteExcept(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
