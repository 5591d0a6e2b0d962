/*
 * Executes the object from RockDaoImpl's deleteAllQuery with no values, wrapped by the database's
 * c() and j() calls, and returns Unit when it completes.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import h3.n_2;
import l3.f_2;

public final class ClearSyncCallable implements Callable {
    public final RockDaoImpl dao;

    public ClearSyncCallable(RockDaoImpl rockDaoImpl) {
        this.dao = rockDaoImpl;
    }

    @Override
    @NonNull
    public final Object call() {
        f_2 acquire = this.dao.deleteAllQuery.a();
        n_2 database = this.dao.database;
        try {
            database.c();
            try {
                acquire.E();
                // Called only after E() returns without throwing; j() follows on both paths.
                database.o();
                return Unit.INSTANCE;
            } finally {
                database.j();
            }
        } finally {
            // The object from a() is returned to d() whether the work succeeded or threw.
            this.dao.deleteAllQuery.d(acquire);
        }
    }
}
