/*
 * Checks a certificate list against a hostname and returns a list.
 */
package net.veltanix;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ChainValidator {

  public abstract @NotNull List checkChain(
      @NotNull String hostname,
      @NotNull List certificates);
}
