/*
 * Extends c0_2 and ReadableByteChannel with reads of single bytes, shorts, ints and strings,
 * lookups and comparisons against a j_2, skipping, and access as an InputStream. Eight methods
 * declare EOFException: J0, Y, h1, n1, t, readByte, readInt and readShort. n0 returns a String for
 * a given Charset, and a() returns a g_2.
 */
package hj;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

public interface i_2 extends c0_2, ReadableByteChannel {
    boolean D0(long byteCount);

    long F(@NotNull j_2 bytes);

    boolean G(@NotNull j_2 bytes);

    @NotNull
    String J0() throws EOFException;

    int L0(@NotNull s_2 options);

    boolean O();

    long R(@NotNull j_2 bytes);

    @NotNull
    String Y(long limit) throws EOFException;

    long Z0(@NotNull g_2 sink);

    @NotNull
    g_2 a();

    void h1(long byteCount) throws EOFException;

    @NotNull
    String n0(@NotNull Charset charset);

    long n1() throws EOFException;

    @NotNull
    InputStream p1();

    byte readByte() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    void skip(long byteCount);

    @NotNull
    j_2 t(long byteCount) throws EOFException;
}
