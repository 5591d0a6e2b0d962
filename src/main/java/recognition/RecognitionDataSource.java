/*
 * Source for recognitions and their settings. Settings are read and saved as a MineralQuery, and
 * recognitions and their count are observed as streams. createRecognition takes an id, a uri and a
 * RecognitionSource and returns a v1_2.
 */
package recognition;

import ai.v1_2;

import di.a1_2;
import di.n1_2;

import app.recognition.model.MineralQuery;
import app.recognition.model.RecognitionSource;

import org.jetbrains.annotations.NotNull;

public interface RecognitionDataSource
{
    void clearRecognitions();

    @NotNull
    MineralQuery getRecognitionSettings();

    @NotNull
    a1_2 observeRecognitions();

    @NotNull
    n1_2<Integer> observeRecognitionCount();

    void saveRecognitionSettings(@NotNull MineralQuery query);

    v1_2 createRecognition(@NotNull String id, @NotNull String uri, @NotNull RecognitionSource source);
}
