/*
 * A zero-argument function object whose invoke does nothing and returns Unit; INSTANCE is a shared
 * instance built with arity 0.
 */
package functions;

import lambdas.ArityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyAction extends ArityLambda implements Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction(0);

    public EmptyAction(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
