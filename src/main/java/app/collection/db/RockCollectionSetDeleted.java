package app.collection.db;

import androidx.annotation.NonNull;

public final class RockCollectionSetDeleted extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    // The deleted value binds first and the id second.
    return "UPDATE RockCollectionDb SET deleted = ? WHERE id = ?";
  }

  public RockCollectionSetDeleted(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
