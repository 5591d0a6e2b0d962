/*
 * Supplies, through c(), an SQL statement that removes every row of RecognitionHistoryRecordDb and
 * has no placeholders to fill.
 */
package app.collection.db;

import androidx.annotation.NonNull;

public final class RecognitionHistoryDeleteAll extends h3.r_2 {
  @Override
  @NonNull
  public final String c() {
    return "DELETE FROM RecognitionHistoryRecordDb";
  }

  public RecognitionHistoryDeleteAll(h3.n_2 roomDatabase) {
    super(roomDatabase);
  }
}
