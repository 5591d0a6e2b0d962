/*
 * Keeps the suspended state of a storage lock call: a resume label, the value it resumed with, and
 * the storage whose lockAccess is re-entered. On resume, invokeSuspend records the value, flags
 * the label and calls lockAccess again with itself as the continuation. The call then carries on
 * from that state.
 */
package app.crypto;

import org.jetbrains.annotations.NotNull;

import xe.Continuation;
import ze.ContinuationImpl;
import ze.DebugMetadata;

@DebugMetadata(c = "rock.identifier.core.api.utils.TokenStorageImpl", f = "ITokenStorage.kt", l = {
    69}, m = "lockTokenAccess")
public final class LockTokenContinuation<R> extends ContinuationImpl {
  public final TokenStorage2 async;

  public int label;

  // Carries a storage reference across the suspension point; async stays fixed as the storage the
  // call re-enters.
  public TokenStorage2 lockStorage;

  public Object result;

  public LockTokenContinuation(TokenStorage2 async2,
                        Continuation<? super LockTokenContinuation> completion) {
    super((Continuation) completion);
    this.async = async2;
  }

  @Override
  public final Object invokeSuspend(@NotNull Object value) {
    this.result = value;
    // Flag the call as resumed through this continuation.
    this.label |= Integer.MIN_VALUE;
    // Passes through whatever lockAccess returns, including a suspension marker if the call pauses
    // again.
    return this.async.lockAccess(null, this);
  }
}
