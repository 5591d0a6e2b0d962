/*
 * Inserts one recognition history record through the DAO's insertion adapter and returns the Long
 * that h gives back.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import app.db.objectinfo.RecognitionHistoryRecordDb;

import java.util.concurrent.Callable;

public final class RecognitionHistoryInsertCallable implements Callable {
  public final RecognitionHistoryRecordDb item;

  public final RockRecognitionDao dao;

  public RecognitionHistoryInsertCallable(RockRecognitionDao rockRecognitionDao, RecognitionHistoryRecordDb recognitionHistoryRecordDb) {
    this.dao = rockRecognitionDao;
    this.item = recognitionHistoryRecordDb;
  }

  @Override
  @NonNull
  public final Object call() {
    h3.n_2 roomDatabase = this.dao.__db;
    // o() runs only after h returns. j() sits in finally, so it runs even when the insert throws
    // and o() is skipped.
    roomDatabase.c();
    try {
      Long id = this.dao.__insertionAdapterOfRecognitionHistoryRecordDb.h(this.item);
      roomDatabase.o();
      return id;
    }
    finally {
      roomDatabase.j();
    }
  }
}
