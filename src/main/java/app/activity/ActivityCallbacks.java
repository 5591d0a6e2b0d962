/*
 * Contract for hooking an object to an Activity and later releasing it.
 */
package app.activity;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface ActivityCallbacks {
  void attach(@NotNull Activity activity);

  void detach();
}
