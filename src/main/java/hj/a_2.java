/*
 * Static a holds the bytes of the standard Base64 alphabet (A–Z, a–z, 0–9, '+', '/'), built once
 * at class load.
 */
package hj;

import org.jetbrains.annotations.NotNull;

public final class a_2 {
    @NotNull
    public static final byte[] a;

    static {
        a = j_2.a_2.c("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").a;
        j_2.a_2.c("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
