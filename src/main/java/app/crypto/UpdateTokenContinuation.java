/*
 * Keeps the suspended state of a token update: a resume label, the value it resumed with, and the
 * controller it belongs to. On resume, invokeSuspend calls TokenUpdateController.refreshToken with
 * false and itself, so the refresh continues from this saved state.
 */
package app.crypto;

import org.jetbrains.annotations.NotNull;

import te.Result;
import xe.Continuation;
import ye.CoroutineSingletons;
import ze.ContinuationImpl;
import ze.DebugMetadata;

@DebugMetadata(c = "rock.identifier.core.api.utils.TokenUpdateController", f = "TokenUpdateController.kt", l = {
    35, 36, 41}, m = "updateToken-gIAlu-s")
public final class UpdateTokenContinuation extends ContinuationImpl {

  public final TokenUpdateController async;

  public int label;

  public TokenUpdateController controller;

  public Object result;

  public UpdateTokenContinuation(@NotNull TokenUpdateController async2,
                   Continuation<? super UpdateTokenContinuation> completion) {
    super((Continuation) completion);
    this.async = async2;
  }

  @Override
  public final Object invokeSuspend(@NotNull Object value) {
    this.result = value;
    // Flag the call as resumed through this continuation.
    this.label |= Integer.MIN_VALUE;
    Object refreshed = TokenUpdateController.refreshToken(this.async, false, this);
    // The marker means the refresh paused again and must go back unwrapped so the caller suspends
    // too. Wrapping it would hand the marker on as a finished value.
    if (refreshed == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return refreshed;
    }
    // Any other value is the completed refresh, boxed in a Result before it is returned.
    return new Result(refreshed);
  }
}
