/*
 * Contract for a token store. It exposes a z0_2 flow and the current TokenData, reads and updates
 * the token, and runs a block under an access lock. The read, update and lock calls take a
 * continuation and return Object.
 */
package app.crypto;

import app.config2.TokenData;

import di.z0_2;

import org.jetbrains.annotations.NotNull;

import xe.Continuation;

public interface TokenStorage {

  @NotNull
  z0_2 getFlow();

  TokenData getUpdateController();

  Object readToken(@NotNull ReadTokenContinuation block);

  Object updateToken(@NotNull TokenData token, @NotNull UpdateTokenContinuation completion);

  Object lockAccess(@NotNull TokenUpdateController.UpdateToken.Block block, @NotNull Continuation completion);

}
