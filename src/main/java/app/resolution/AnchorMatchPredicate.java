/*
 * Predicate that yields true only when r_2.e returns false for item.d() and r_2.c(r_2.m, item,
 * anchor) returns null, with the result boxed as a Boolean.
 */
package app.resolution;

import kotlin.jvm.functions.Function1;

import xf.b0_2;
import xf.b_2;
import xf.e_2;
import xf.r_2;

public final class AnchorMatchPredicate implements Function1 {
    public final e_2 anchor;
    
    public AnchorMatchPredicate(e_2 anchor) {
        this.anchor = anchor;
    }
    
    @Override
    public final Object invoke(Object value) {
        b0_2 item = (b_2) value;
        return (!r_2.e(item.d()) && r_2.c(
                r_2.m, item, anchor) == null);
    }
}
