package app.crypto;

import java.util.ArrayList;

import kotlin.ranges.CharRange;

import org.jetbrains.annotations.NotNull;

import ue.a0_2;

public final class TokenCharset {
  // Letters a-z, A-Z and digits 0-9.
  public static final @NotNull ArrayList ALPHANUMERIC = a0_2.Q(new CharRange('0', '9'),
      (a0_2.O(new CharRange('a', 'z'), new CharRange('A', 'Z'))));
}
