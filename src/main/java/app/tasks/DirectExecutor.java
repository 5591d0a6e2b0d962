/*
 * Executor that runs each command at once on the calling thread. It holds no state, so one shared
 * instance serves every caller.
 */
package app.tasks;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public final class DirectExecutor implements Executor
{
    @Override
    public void execute(@NotNull Runnable command) {
        command.run();
    }

    @NotNull
    public static final DirectExecutor instance = new DirectExecutor();
}
