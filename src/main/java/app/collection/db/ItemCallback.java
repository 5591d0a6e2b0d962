/*
 * Wraps RockCollectionDao.loadObjectInfos as a Kotlin Function1, casting its argument to f_2 and
 * returning Unit, like CollectionCallback but with a different loader.
 */
package app.collection.db;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import v0.f_2;

public final class ItemCallback implements Function1 {
    public final RockCollectionDao dao;

    public ItemCallback(RockCollectionDao dao) {
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object objInput) {
        this.dao.loadObjectInfos((f_2) objInput);
        return Unit.INSTANCE;
    }
}
