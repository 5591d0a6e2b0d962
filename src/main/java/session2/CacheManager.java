/*
 * Suspending cache operations that each complete through a continuation. fetchItems yields a p_2
 * of Unit, while setEnabled is a plain, non-suspending switch.
 */
package session2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import te.p_2;

public interface CacheManager {
    Object clearCache(@NotNull xe.a_2<? super Unit> continuation);

    Object refresh(@NotNull xe.a_2<? super Unit> continuation);

    Object fetchItems(@NotNull xe.a_2<? super p_2<Unit>> continuation);

    void setEnabled(boolean enabled);
}
