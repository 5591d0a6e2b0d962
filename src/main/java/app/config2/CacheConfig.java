/*
 * Holds a shared twenty-minute default time-to-live as a Duration.
 */
package app.config2;

import java.time.Duration;

public final class CacheConfig {
    
    public static final Duration DEFAULT_TTL = Duration.ofMinutes((long) 20);
}
