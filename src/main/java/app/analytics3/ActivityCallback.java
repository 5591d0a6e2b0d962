/*
 * A Route that receives the Activity once it is ready.
 */
package app.analytics3;

import android.app.Activity;

import analytics6.Route;

import org.jetbrains.annotations.NotNull;

public interface ActivityCallback extends Route {
    void onActivityReady(@NotNull Activity activity);
}
