/*
 * Executes the object taken from RockDaoImpl's markAllSyncedQuery with nothing bound, calling the
 * database's c() first and j() in a finally, and returns Unit.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import h3.n_2;
import l3.f_2;

public final class ClearCollectionsCallable implements Callable {
    public final RockDaoImpl dao;

    public ClearCollectionsCallable(RockDaoImpl rockDaoImpl) {
        this.dao = rockDaoImpl;
    }

    @Override
    @NonNull
    public final Object call() {
        f_2 acquire = this.dao.markAllSyncedQuery.a();
        n_2 database = this.dao.database;
        try {
            database.c();
            try {
                acquire.E();
                // Reached only when E() returns normally; if E() throws, o() is skipped but j()
                // still runs.
                database.o();
                return Unit.INSTANCE;
            } finally {
                database.j();
            }
        } finally {
            // The outer finally passes the object from a() back to d() even when c() itself
            // throws.
            this.dao.markAllSyncedQuery.d(acquire);
        }
    }
}
