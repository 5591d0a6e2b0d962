/*
 * Suspending two-argument lambda that passes one captured key to the e method of the object it
 * receives. create makes a fresh instance holding the same key, with the incoming value bound as
 * receiver, and invoke runs create and then invokeSuspend. The captured key is shared across
 * calls, but each call gets its own receiver.
 */
package app.datastore;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import te.q_2;

import ze.e_2;
import ze.i_2;

@e_2(c = "rock.identifier.core.datastore.DataStoreExtKt$remove$2", f = "DataStoreExt.kt", l = {}, m = "invokeSuspend")
public final class RemoveKeyAction extends i_2 implements Function2 {
    public final h2.e_2.a_2<Object> key;
    public Object receiver;
    
    public RemoveKeyAction(h2.e_2.a_2<Object> key, xe.a_2<? super RemoveKeyAction> completion) {
        super(2, (xe.a_2) completion);
        this.key = key;
    }
    
    @NotNull
    @Override
    public final xe.a_2<Unit> create(Object value, @NotNull xe.a_2<?> completion) {
        RemoveKeyAction action = new RemoveKeyAction(key, (xe.a_2) completion);
        action.receiver = value;
        return (xe.a_2<Unit>) (xe.a_2) action;
    }
    
    @Override
    public final Object invoke(Object value, Object completion) {
        return ((RemoveKeyAction) (Object) create(value, (xe.a_2) completion))
                .invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        ye.a_2 coroutineSingletons = ye.a_2.COROUTINE_SUSPENDED;
        q_2.b(result);
        ((h2.a_2) receiver).e(key);
        return Unit.INSTANCE;
    }
}
