/*
 * Runs the DAO's setDeletedByCollectionIdQuery with two values, the deleted flag as 0 or 1 and the
 * long ts, between the database's c() and j() calls, and returns Unit.
 */
package app.collection.db;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import h3.n_2;
import l3.f_2;

public final class SetDeletedFlagCallable implements Callable {
    public final RockDaoImpl dao;
    public final boolean deleted;
    public final long ts;

    public SetDeletedFlagCallable(RockDaoImpl rockDaoImpl, boolean deleted, long ts) {
        this.dao = rockDaoImpl;
        this.deleted = deleted;
        this.ts = ts;
    }

    @Override
    @NonNull
    public final Object call() {
        f_2 acquire = this.dao.setDeletedByCollectionIdQuery.a();
        n_2 database = this.dao.database;
        // Z gets position 1 with the flag as a long (true gives 1, false gives 0) and position 2
        // with ts unchanged; both calls come before the try blocks.
        acquire.Z(1, (long) (this.deleted ? 1 : 0));
        acquire.Z(2, this.ts);
        try {
            database.c();
            try {
                acquire.E();
                // Reached only after E() succeeds; j() follows in the finally on both paths.
                database.o();
                return Unit.INSTANCE;
            } finally {
                database.j();
            }
        } finally {
            // Gives the object from a() back to d() on every exit from the try.
            this.dao.setDeletedByCollectionIdQuery.d(acquire);
        }
    }
}
