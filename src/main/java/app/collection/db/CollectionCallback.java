/*
 * Adapts RockCollectionDao.loadCollectionItems to a Kotlin Function1: the argument is cast to f_2,
 * forwarded, and Unit is returned.
 */
package app.collection.db;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import v0.f_2;

public final class CollectionCallback implements Function1 {
    public final RockCollectionDao dao;

    public CollectionCallback(RockCollectionDao dao) {
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object objInput) {
        // An argument that is not an f_2 fails here with ClassCastException before the DAO is
        // touched.
        f_2 entries = (f_2) objInput;
        this.dao.loadCollectionItems(entries);
        return Unit.INSTANCE;
    }
}
