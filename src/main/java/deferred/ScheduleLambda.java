/*
 * Zero-argument function that does not send the request itself when invoked. Instead it wraps the
 * same owner, request and callback in a new DispatchLambda and passes that to owner.b.a.a.e. It
 * returns whatever e returns.
 */
package deferred;

import ag.l0_2;

import deferred.p_2;

import kotlin.jvm.functions.Function0;

public final class ScheduleLambda extends hf.r_2 implements Function0
    {
        public ScheduleLambda(p_2 owner, ng.n_2 request, l0_2 callback) {
            super(0);
            this.owner = owner;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public final Object invoke() {
            return this.owner.b.a.a.e(new DispatchLambda(this.owner, request, callback));
        }

        public final p_2 owner;
        public final ng.n_2 request;
        public final l0_2 callback;
    }
