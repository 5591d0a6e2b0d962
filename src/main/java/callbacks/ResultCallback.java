/*
 * Single-method listener that receives a mineral query, a message, an integer response code and
 * compression parameters.
 */
package callbacks;

import app.crop.CompressionParams;
import app.recognition.model.MineralQuery;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    void onEvent(@NotNull MineralQuery mineralQuery, @NotNull String message, int responseCode, @NotNull CompressionParams compressionParams);
}
