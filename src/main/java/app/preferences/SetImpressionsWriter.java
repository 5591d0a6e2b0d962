/*
 * A suspend lambda that receives a MutablePreferences and stores its captured string under the
 * list_impression_2 key. It does not use list_impression. A coroutine runner calls invoke, which
 * builds a fresh instance through create and runs its body at once.
 */
package app.preferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import results.ResultKt;

import intrinsics.CoroutineSingletons;

import continuations.Continuation;

import coroutines.DebugMetadata;
import coroutines.SuspendLambda;

import datastore.MutablePreferences;
import datastore.Preferences;

@DebugMetadata(c = "com.sollebex.lib.core.config.data.datastore.PreferenceManager$setImpressions2$2", f = "PreferenceManager.kt", l = {}, m = "invokeSuspend")
public final class SetImpressionsWriter extends SuspendLambda implements Function2 {
    public final String $value;
    public Object L$0;

    public SetImpressionsWriter(String str, Continuation<? super SetImpressionsWriter> continuation) {
        super(2, (Continuation) continuation);
        this.$value = str;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> continuation) {
        // The copy carries the captured value, and the preferences receiver goes into L$0, which
        // invokeSuspend later casts back to MutablePreferences.
        SetImpressionsWriter setImpressionsWriter = new SetImpressionsWriter(this.$value, (Continuation) continuation);
        setImpressionsWriter.L$0 = value;
        return (Continuation<Unit>) (Continuation) setImpressionsWriter;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A non-MutablePreferences first argument fails here with a ClassCastException before any
        // write.
        return ((SetImpressionsWriter) (Object) create((MutablePreferences) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine was resumed with one, so nothing is written in
        // that case.
        ResultKt.throwOnFailure(result);
        Preferences.Key<String> listImpression = PreferenceKeys.listImpression;
        ((MutablePreferences) this.L$0).set(PreferenceKeys.listImpression2, this.$value);
        return Unit.INSTANCE;
    }
}
