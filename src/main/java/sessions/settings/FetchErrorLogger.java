/*
 * A suspend lambda that takes a message string and logs it as an error under the
 * SessionConfigFetcher tag. A fetch that fails calls invoke, which builds a fresh instance through
 * create with arity 2 and runs its body, which ends with Unit.
 */
package sessions.settings;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import results.ResultKt;

import intrinsics.CoroutineSingletons;

import continuations.Continuation;

import coroutines.DebugMetadata;
import coroutines.SuspendLambda;

@DebugMetadata(c = "com.google.firebase.sessions.settings.RemoteSettings$updateSettings$2$2", f = "RemoteSettings.kt", l = {}, m = "invokeSuspend")
public final class FetchErrorLogger extends SuspendLambda implements Function2 {
    public Object L$0;

    // This constructor always throws.
    public FetchErrorLogger() {
        super(0);
        throw null;
    }

    public FetchErrorLogger(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> continuation) {
        // The argument is kept in L$0 so that invokeSuspend can read it after the new instance is
        // built.
        FetchErrorLogger errorLogger = new FetchErrorLogger(2, continuation);
        errorLogger.L$0 = value;
        return (Continuation<Unit>) (Continuation) errorLogger;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A non-String argument fails here with a ClassCastException.
        return ((FetchErrorLogger) (Object) create((String) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A null message is concatenated as the text "null" rather than failing.
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + ((String) this.L$0));
        return Unit.INSTANCE;
    }
}
