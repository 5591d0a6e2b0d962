/*
 * Receives web view events: web and scheme links to handle, page start and finish, load errors,
 * and callback Uris answered with a boolean.
 */
package app.links;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public interface LinkRouter {
    void handleWebLink(@NotNull String url);
    void onPageFinished(@NotNull String href);
    void onPageStarted(@NotNull String source);
    void onLoadError(@NotNull String url);
    boolean handleWebViewCallbackAction(@NotNull Uri uri);
    void handleSchemeLink(@NotNull String url);
}
