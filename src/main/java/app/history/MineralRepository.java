/*
 * Declares the store behind mineral recognition history. It covers a search that takes the save
 * state, the recognized content and a query, a stream of summaries joined with their VelvaDex
 * data, and lookups by id or of the whole list. It also declares saving one StoredMineral and a
 * sync that yields p_2 of Unit. Methods that take an xe.a_2 parameter return Object and hand their
 * typed result through that parameter.
 */
package app.history;

import java.util.List;

import kotlin.Unit;

import app.recognition.model.RecognitionHistoryRecord;
import app.recognition.model.RecognitionHistoryRecordWithVelvaDex;
import app.recognition.model.MineralQuery;
import app.recognition.model.RecognitionContent;
import recognition.SaveRecognitionContentState;

import org.jetbrains.annotations.NotNull;

import te.p_2;

public interface MineralRepository {
    Object searchMinerals(@NotNull SaveRecognitionContentState saveRecognitionContentState,
                          @NotNull RecognitionContent recognitionContent,
                          @NotNull MineralQuery input);

    @NotNull
    di.f_2<List<RecognitionHistoryRecordWithVelvaDex>> observeSummaries();

    Object getMineralById(long id, @NotNull xe.a_2<? super RecognitionHistoryRecord> continuation);

    Object storeMineral(@NotNull StoredMineral mineral);

    Object syncMinerals(@NotNull xe.a_2<? super p_2<Unit>> continuation);


    Object listMinerals(@NotNull xe.a_2<? super List<RecognitionHistoryRecord>> continuation);
}
