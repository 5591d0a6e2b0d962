/*
 * No-argument function whose shared INSTANCE always returns EmptyValue.INSTANCE; the int
 * constructor only forwards an arity to ArityLambda.
 */
package app.settings2;

import common.EmptyValue;
import functions.ArityLambda;

import kotlin.jvm.functions.Function0;

public final class EmptyUnitFunction extends ArityLambda implements Function0 {
    public static final EmptyUnitFunction INSTANCE = new EmptyUnitFunction(0);

    @Override
    public final Object invoke() {
        return EmptyValue.INSTANCE;
    }

    public EmptyUnitFunction(int i) {
        super(i);
    }
}
