/*
 * Exposes session settings, all nullable except getTimeout's type, plus a suspend fetchSettings
 * call that refreshes them.
 */
package sessions.settings;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import continuations.Continuation;

public interface SessionSettings {
    Boolean isEnabled();

    kotlin.time.a_2 getTimeout();

    Object fetchSettings(@NotNull Continuation<? super Unit> continuation);

    Double getSamplingRate();
}
