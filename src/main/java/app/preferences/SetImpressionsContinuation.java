/*
 * Holds the suspended state of the setImpressions2 suspend call on PreferenceManager2, so that the
 * call can resume after it suspends.
 */
package app.preferences;

import org.jetbrains.annotations.NotNull;

import continuations.Continuation;

import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "com.sollebex.lib.core.config.data.datastore.PreferenceManager", f = "PreferenceManager.kt", l = {80}, m = "setImpressions2")
public final class SetImpressionsContinuation extends ContinuationImpl {
    public PreferenceManager2 L$0;
    public Object result;
    public final PreferenceManager2 this$0;
    public int label;

    public SetImpressionsContinuation(PreferenceManager2 preferenceManager2, Continuation<? super SetImpressionsContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = preferenceManager2;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object value) {
        this.result = value;
        // Setting the sign bit of label flags this as a resumption; the call then re-enters
        // setImpressions2 with this object as its continuation and a null first argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.setImpressions2(null, this);
    }
}
