/*
 * Builds one shared list of 62 characters: ten digits first, then 26 lowercase, then 26 uppercase
 * letters, so indices 0-61 each pick one.
 */
package app.crypto;

import java.util.ArrayList;

import kotlin.ranges.CharRange;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class TokenCharset {
  // Letters a-z, A-Z and digits 0-9.
  public static final @NotNull ArrayList ALPHANUMERIC = (ArrayList) CollectionsKt.plus(new CharRange('0', '9'),
      (CollectionsKt.plus(new CharRange('a', 'z'), new CharRange('A', 'Z'))));
}
