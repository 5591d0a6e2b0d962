/*
 * Declares three counting calls, each taking a continuation typed for an Integer result and
 * returning an untyped Object.
 */
package app.stats;

import org.jetbrains.annotations.NotNull;

public interface StatsSource {
    Object countAll(@NotNull xe.a_2<? super Integer> continuation2);

    Object countUnsynced(@NotNull xe.a_2<? super Integer> continuation2);

    Object countDeleted(@NotNull xe.a_2<? super Integer> continuation2);
}
