/*
 * Closeable, flushable interface whose K takes a g_2 source and a byte count, and whose f returns
 * a d0_2.
 */
package hj;

import java.io.Closeable;
import java.io.Flushable;

import org.jetbrains.annotations.NotNull;

public interface a0_2 extends Closeable, Flushable {
    void K(@NotNull g_2 source, long byteCount);

    @Override
    void close();

    @NotNull
    d0_2 f();

    @Override
    void flush();
}
