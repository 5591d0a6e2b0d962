/*
 * Supplies, through c(), a delete of RecognitionHistoryRecordDb rows whose date is strictly less
 * than the single placeholder value.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RecognitionHistoryDeleteBefore extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "DELETE FROM RecognitionHistoryRecordDb WHERE date < ?";
  }

  public RecognitionHistoryDeleteBefore(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
