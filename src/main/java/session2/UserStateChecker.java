/*
 * Two suspending checks completing with Boolean. updateProgress takes one required UUID, a second
 * unannotated UUID and an int.
 */
package session2;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public interface UserStateChecker {
    Object isReady(@NotNull xe.a_2<? super Boolean> continuation);

    Object updateProgress(@NotNull UUID uuid, UUID uuid2, int i, @NotNull xe.a_2<? super Boolean> continuation);
}
