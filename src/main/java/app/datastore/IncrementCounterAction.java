/*
 * Suspending two-argument lambda that raises an integer stored under a key, capped by a limit.
 * create copies the captured key, default, limit and step into a fresh instance and binds the
 * incoming value as receiver, and invoke runs create and then invokeSuspend, so each call works on
 * its own instance. The body reads the key through the receiver and writes back the stepped value
 * only if it fits.
 */
package app.datastore;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import te.q_2;

import ze.e_2;
import ze.i_2;

@e_2(c = "rock.identifier.core.datastore.DataStoreExtKt$increment$2", f = "DataStoreExt.kt", l = {}, m = "invokeSuspend")
public final class IncrementCounterAction extends i_2 implements Function2 {
    public final h2.e_2.a_2<Integer> key;
    public final int defaultValue;
    public final int limit;
    public final int step;
    public Object receiver;
    
    public IncrementCounterAction(h2.e_2.a_2<Integer> key, int defaultValue, int limit, int step, xe.a_2<? super IncrementCounterAction> completion) {
        super(2, (xe.a_2) completion);
        this.key = key;
        this.defaultValue = defaultValue;
        this.limit = limit;
        this.step = step;
    }
    
    @NotNull
    @Override
    public final xe.a_2<Unit> create(Object value, @NotNull xe.a_2<?> completion) {
        IncrementCounterAction action = new IncrementCounterAction(key, defaultValue, limit, step, (xe.a_2) completion);
        action.receiver = value;
        return (xe.a_2<Unit>) (xe.a_2) action;
    }
    
    @Override
    public final Object invoke(Object value, Object completion) {
        return ((IncrementCounterAction) (Object) create(value, (xe.a_2) completion))
                .invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        ye.a_2 coroutineSingletons = ye.a_2.COROUTINE_SUSPENDED;
        q_2.b(result);
        h2.a_2 preferences = (h2.a_2) receiver;
        h2.e_2.a_2<Integer> key1 = this.key;
        Integer integer = (Integer) preferences.b(key1);
        // A missing value counts as defaultValue, so the first call writes defaultValue + step
        // when that fits.
        int i = integer != null ? integer : defaultValue;
        int step = this.step;
        // Only increments while the result stays within the limit
        if (limit - step >= i) {
            // Example with limit 10 and step 3: a stored 7 passes (10 - 3 >= 7) and becomes 10,
            // while a stored 8 fails and is left unchanged.
            preferences.f(key1, Integer.valueOf(i + step));
        }
        return Unit.INSTANCE;
    }
}
