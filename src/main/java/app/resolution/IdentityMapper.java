/*
 * Returns its argument unchanged, cast to b_2, so a non-b_2 argument throws ClassCastException.
 */
package app.resolution;

import kotlin.jvm.functions.Function1;

import xf.b_2;

public final class IdentityMapper implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return (b_2) value;
    }
}
