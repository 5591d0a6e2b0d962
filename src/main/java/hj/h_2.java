/*
 * Extends a0_2 with WritableByteChannel. Its write-style methods take ints, longs, strings, string
 * ranges, byte arrays or a j_2, and each returns an h_2, so calls can be chained; a() returns a
 * g_2 and flush returns nothing.
 */
package hj;

import java.nio.channels.WritableByteChannel;

import org.jetbrains.annotations.NotNull;

public interface h_2 extends a0_2, WritableByteChannel {
    @NotNull
    h_2 A(int value);

    @NotNull
    h_2 C0(int beginIndex, int endIndex, @NotNull String text);

    @NotNull
    h_2 I(int value);

    @NotNull
    h_2 P(int value);

    @NotNull
    h_2 T0(@NotNull byte[] source);

    @NotNull
    h_2 X();

    @NotNull
    g_2 a();

    @Override
    void flush();

    @NotNull
    h_2 j0(@NotNull String text);

    @NotNull
    h_2 j1(long value);

    @NotNull
    h_2 q(@NotNull j_2 bytes);

    @NotNull
    h_2 t0(@NotNull byte[] source, int offset, int byteCount);

    @NotNull
    h_2 x0(long value);
}
