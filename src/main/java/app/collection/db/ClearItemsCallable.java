/*
 * Executes the object from RockDaoImpl's deleteDeletedQuery with no values supplied, wrapped in
 * the database's c(), o() and j() calls, and returns Unit to the caller.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import h3.n_2;
import l3.f_2;

public final class ClearItemsCallable implements Callable {
    public final RockDaoImpl dao;

    public ClearItemsCallable(RockDaoImpl rockDaoImpl) {
        this.dao = rockDaoImpl;
    }

    @Override
    @NonNull
    public final Object call() {
        f_2 acquire = this.dao.deleteDeletedQuery.a();
        n_2 database = this.dao.database;
        try {
            database.c();
            try {
                acquire.E();
                // Skipped when E() throws, yet j() in the finally below still runs.
                database.o();
                return Unit.INSTANCE;
            } finally {
                database.j();
            }
        } finally {
            // Runs on every exit, including a throw from c(), so the object from a() is always
            // given back through d().
            this.dao.deleteDeletedQuery.d(acquire);
        }
    }
}
