/*
 * Zero-argument function that computes s0_2.g from its owner's a() and c(). The owner is declared
 * as an l_2 but stored in a p_2 variable, so l_2 is a subtype of p_2.
 */
package deferred;

import deferred.l_2;
import deferred.p_2;

import kotlin.jvm.functions.Function0;

import ue.s0_2;

public final class ValueLambda extends hf.r_2 implements Function0
{
    public ValueLambda(l_2 owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        p_2 environment = this.owner;
        // Java evaluates the arguments left to right, so a() runs before c().
        return s0_2.g(environment.a(), environment.c());
    }

    public final l_2 owner;
}
