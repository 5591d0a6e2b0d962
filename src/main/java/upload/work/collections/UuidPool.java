/*
 * Interface for acquiring a UUID with an optional parent, a timeout and a unit, and for releasing
 * one.
 */
package upload.work.collections;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public interface UuidPool {

    final class Defaults {
        /**
         * Fills defaults by bit: bit 1 makes the first argument null, bit 4 sets timeout to 0, bit
         * 8 sets unit to SECONDS, and the second argument is always null. For mask 12, the call is
         * acquire(uuid, null, 0, SECONDS).
         */
        public static UUID acquire(UuidPool pool, UUID uuid, long timeout, TimeUnit unit, int mask) {
            return pool.acquire(
                    (mask & 1) != 0 ? null : uuid,
                    null,
                    (mask & 4) != 0 ? 0L : timeout,
                    (mask & 8) != 0 ? TimeUnit.SECONDS : unit
            );
        }
    }

    @NotNull
    UUID acquire(UUID parentUuid, UUID uuid, long timeout, @NotNull TimeUnit unit);

    void release(@NotNull UUID uuid);
}
