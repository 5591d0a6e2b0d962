/*
 * Start, stop and release controls plus an exposed z0_2 state flow.
 */
package session2;

import di.z0_2;

import org.jetbrains.annotations.NotNull;

public interface ServiceController {
    void start();

    void stop();

    @NotNull
    z0_2 getStateFlow();
    void release();
}
