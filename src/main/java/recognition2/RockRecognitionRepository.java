/*
 * Contract for rock recognition. Methods that return Object and end with an xe.a_2 argument are
 * suspending calls that complete through that continuation. Feedback submission and fetching
 * complete with a p_2 of Unit or RecognitionContent. getStateFlow exposes an a1_2 to observe.
 */
package recognition2;

import app.recognition.model.MineralQuery;
import app.recognition.model.RecognitionContent;
import app.recognition.model.RecognitionSource;

import di.a1_2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import recognition.GetRecognitionContentState;
import te.p_2;

public interface RockRecognitionRepository {
    @NotNull
    a1_2 getStateFlow();

    Object clearRecognition(@NotNull MineralQuery mineralQuery, @NotNull xe.a_2<? super Unit> continuation);

    Object submitFeedback(@NotNull MineralQuery mineralQuery, @NotNull String str, @NotNull RecognitionSource recognitionSource, @NotNull xe.a_2<? super p_2<Unit>> continuation);

    Object fetchRecognition(@NotNull MineralQuery mineralQuery, boolean refresh, @NotNull xe.a_2<? super p_2<RecognitionContent>> continuation);

    /**
     * Unlike the other Object-returning methods here, recognizeRock takes no continuation and gets
     * a GetRecognitionContentState instead.
     */
    Object recognizeRock(@NotNull MineralQuery request, @NotNull GetRecognitionContentState state);

    void setImageUrl(@NotNull MineralQuery mineralQuery, @NotNull String str);

    Object loadMetrics(@NotNull MineralQuery mineralQuery2, @NotNull xe.a_2<? super Unit> continuation);
}
