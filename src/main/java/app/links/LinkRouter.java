package app.links;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

/**
 * Every argument is declared non-null, so callers must resolve absence before routing.
 */
public interface LinkRouter {
    void handleWebLink(@NotNull String url);
    void navigateBack(@NotNull String href);
    void openSettings(@NotNull String source);
    void openSupport(@NotNull String url);
    boolean isSupportedUri(@NotNull Uri uri);
    void handleSchemeLink(@NotNull String url);
}
