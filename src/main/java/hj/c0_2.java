/*
 * Closeable interface whose g1 takes a g_2 sink and byte count, returning a long.
 */
package hj;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public interface c0_2 extends Closeable {
    @NotNull
    d0_2 f();

    long g1(@NotNull g_2 sink, long byteCount);
}
