/*
 * Exposes app configuration state: several boolean flags, AppLaunchConfig, three
 * RecognitionLimitState getters including an override, and a state flow. It also offers load,
 * whose continuation is typed to Settings.
 */
package app.session;

import di.a1_2;

import org.jetbrains.annotations.NotNull;

import config.AppLaunchConfig;
import config.RecognitionLimitState;

public interface Settings {

    boolean isActive();

    boolean isConnected();

    @NotNull
    RecognitionLimitState getRecognitionLimitOverride();

    boolean isReady();

    @NotNull
    public AppLaunchConfig getAppLaunchConfig();

    @NotNull
    public RecognitionLimitState getRecognitionLimit();

    Object load(@NotNull xe.a_2<? super Settings> continuation);

    @NotNull
    a1_2 getStateFlow();

    @NotNull
    public RecognitionLimitState getRecognitionState();

    boolean isLocked();
}
