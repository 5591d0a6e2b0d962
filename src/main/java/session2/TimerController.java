/*
 * Timer contract with running and finished checks and an a1_2 ticker. pause and waitFor(duration)
 * suspend and yield a p_2 of Unit.
 */
package session2;

import di.a1_2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import te.p_2;

public interface TimerController {
    boolean isRunning();

    Object pause(@NotNull xe.a_2<? super p_2<Unit>> continuation);

    @NotNull
    a1_2 getTicker();

    Object waitFor(long duration, @NotNull xe.a_2<? super p_2<Unit>> continuation);
    boolean isFinished();
}
