/*
 * Zero-argument function object that captures an owner, a request and a callback. On invoke it
 * passes the request and callback to the owner's b.a.h.a and returns null. ScheduleLambda builds
 * it so that this call can be deferred.
 */
package deferred;

import ag.l0_2;

import deferred.p_2;

import kotlin.jvm.functions.Function0;

public final class DispatchLambda extends hf.r_2 implements Function0
{
    public DispatchLambda(p_2 owner, ng.n_2 request, l0_2 callback) {
        super(0);
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        owner.b.a.h.a(request, callback);
        return null;
    }

    public final p_2 owner;
    public final ng.n_2 request;
    public final l0_2 callback;
}
