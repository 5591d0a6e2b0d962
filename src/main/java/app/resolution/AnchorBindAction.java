/*
 * One-argument callback that captures a handler and a resolution item. Each call casts its
 * argument to b_2, hands the captured item and that argument to handler.bind, and returns Unit.
 */
package app.resolution;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import xf.b_2;

public final class AnchorBindAction implements Function1 {
    public final AnchorHandler handler;
    public final b_2 item;
    
    public AnchorBindAction(DefaultAnchorHandler anchorHandler, b_2 resolutionItem) {
        handler = anchorHandler;
        item = resolutionItem;
    }
    
    @Override
    public final Object invoke(Object value) {
        b_2 other = (b_2) value;
        handler.bind(item, other);
        return Unit.INSTANCE;
    }
}
