/*
 * Supplies, through c(), a delete of RecognitionHistoryRecordDb rows whose trackingId equals the
 * one placeholder; it deletes nothing when no row carries that value.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RecognitionHistoryDeleteByTrackingId extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "DELETE FROM RecognitionHistoryRecordDb WHERE trackingId = ?";
  }

  public RecognitionHistoryDeleteByTrackingId(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
