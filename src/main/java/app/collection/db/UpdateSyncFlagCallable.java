/*
 * Runs the object taken from RockCollectionDao's inCollectionInsertAdapter with two values, the
 * deleted flag as 0 or 1 and the long ts, inside the database's c() and j() calls, and returns
 * Unit.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import h3.n_2;
import l3.f_2;

public final class UpdateSyncFlagCallable implements Callable {
    public final RockCollectionDao dao;
    public final boolean deleted;
    public final long ts;

    public UpdateSyncFlagCallable(RockCollectionDao rockCollectionDao, boolean deleted, long ts) {
        this.dao = rockCollectionDao;
        this.deleted = deleted;
        this.ts = ts;
    }

    @Override
    @NonNull
    public final Object call() {
        f_2 acquire = this.dao.inCollectionInsertAdapter.a();
        n_2 database = this.dao.database;
        // Position 1 receives 1L when deleted is true and 0L when false; position 2 receives ts as
        // is. Both happen before either try block.
        acquire.Z(1, (long) (this.deleted ? 1 : 0));
        acquire.Z(2, this.ts);
        try {
            database.c();
            try {
                acquire.E();
                // Skipped if E() throws, though j() still runs below.
                database.o();
                return Unit.INSTANCE;
            } finally {
                database.j();
            }
        } finally {
            // The object from a() is passed back to d() on every exit once the try is entered.
            this.dao.inCollectionInsertAdapter.d(acquire);
        }
    }
}
