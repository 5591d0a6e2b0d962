/*
 * Wraps owner.fetchObjectInfosByServerIds as a Kotlin one-argument function that returns Unit.
 */
package app.collection.db;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultChangeHandler implements Function1<Object, Unit> {
    public final RockRecognitionDao_Impl owner;

    public ResultChangeHandler(RockRecognitionDao_Impl rockRecognitionDao) {
        owner = rockRecognitionDao;
    }

    @Override
    public final Unit invoke(Object result) {
        // The cast throws ClassCastException when the argument is not a v0.b_2; null passes the
        // cast.
        owner.fetchObjectInfosByServerIds(
                (v0.b_2) result);
        return Unit.INSTANCE;
    }
}
