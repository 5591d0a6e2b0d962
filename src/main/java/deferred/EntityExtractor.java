/*
 * Function that takes a j0_2 and reads W0().s(). It returns that value only when it is an xf.e_2,
 * and null otherwise. The shared instance is built with arity 1, matching Function1.
 */
package deferred;

import nh.j0_2;

import kotlin.jvm.functions.Function1;

public final class EntityExtractor extends hf.r_2 implements Function1
{
    @Override
    public Object invoke(Object type) {
        // Any input that is not a j0_2 throws ClassCastException.
        xf.h_2 classifier = ((j0_2) type).W0().s();
        return classifier instanceof xf.e_2 ? (xf.e_2) classifier : null;
    }

    public EntityExtractor(int arity) {
        super(arity);
    }

    public static final EntityExtractor instance = new EntityExtractor(1);
}
