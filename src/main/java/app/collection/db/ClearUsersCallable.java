/*
 * Executes the object taken from RockCollectionDao's deleteAdapter with nothing bound, between the
 * database's c() and j() calls, and returns Unit.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import h3.n_2;
import l3.f_2;

public final class ClearUsersCallable implements Callable {
    public final RockCollectionDao dao;

    public ClearUsersCallable(RockCollectionDao dao) {
        this.dao = dao;
    }

    @Override
    @NonNull
    public final Object call() {
        f_2 acquire = this.dao.deleteAdapter.a();
        n_2 roomDatabase = this.dao.database;
        try {
            roomDatabase.c();
            try {
                acquire.E();
                // Runs only if E() completes; otherwise the exception passes through both finally
                // blocks.
                roomDatabase.o();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.j();
            }
        } finally {
            // Hands the object from a() back to d() on every exit once a() has returned.
            this.dao.deleteAdapter.d(acquire);
        }
    }
}
