/*
 * Receives a ServerTimeData through onTokenChanged when a token change is reported.
 */
package app.crypto;

import app.config2.ServerTimeData;

import org.jetbrains.annotations.NotNull;

public interface TokenObserver {
  void onTokenChanged(@NotNull ServerTimeData data);
}
