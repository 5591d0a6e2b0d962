/*
 * Passes the stored RockInCollectionDb to the DAO's updateAdapter.f between the database's c() and
 * j() calls and returns Unit.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import h3.n_2;
import app.db.objectinfo.RockInCollectionDb;

public final class InsertItemCallable implements Callable {
    public final RockDaoImpl dao;
    public final RockInCollectionDb item;

    public InsertItemCallable(RockDaoImpl rockDaoImpl, RockInCollectionDb rockInCollectionDb) {
        this.dao = rockDaoImpl;
        this.item = rockInCollectionDb;
    }

    @Override
    @NonNull
    public final Object call() {
        n_2 database = this.dao.database;
        // c() sits outside the try, so j() runs only once c() has returned.
        database.c();
        try {
            this.dao.updateAdapter.f(this.item);
            // Reached only when f() returns normally; j() runs either way.
            database.o();
            return Unit.INSTANCE;
        } finally {
            database.j();
        }
    }
}
