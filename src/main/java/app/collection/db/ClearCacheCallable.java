/*
 * Runs one statement taken from the DAO's objectInfoInsertAdapter, with no values passed in,
 * inside the database's c() and j() calls, and returns Unit so it can go wherever a Callable is
 * accepted.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import h3.n_2;
import l3.f_2;

public final class ClearCacheCallable implements Callable {
    public final RockCollectionDao dao;

    public ClearCacheCallable(RockCollectionDao dao) {
        this.dao = dao;
    }

    @Override
    @NonNull
    public final Object call() {
        f_2 acquire = this.dao.objectInfoInsertAdapter.a();
        n_2 roomDatabase = this.dao.database;
        try {
            roomDatabase.c();
            try {
                acquire.E();
                roomDatabase.o();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.j();
            }
        } finally {
            // This runs even if c(), E() or o() throws, so the object obtained from a() is handed
            // back to d() on every exit after a() succeeds.
            this.dao.objectInfoInsertAdapter.d(acquire);
        }
    }
}
