/*
 * Declares the abstract data-access methods for collections, their items and users. Each method
 * takes a continuation as its last parameter and returns Object, the shape Kotlin suspend
 * functions have when called from Java, except observeCollections and observeUser, which return a
 * b1_2 at once. Concrete subclasses supply the queries behind each method.
 */
package app.collection.db;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import di.b1_2;
import app.db.objectinfo.RockCollectionDb;
import sync.ClearSyncContinuation;
import xe.a_2;
import ze.c_2;

public abstract class CollectionDao {
    public abstract Object findTrackByServerId(@NotNull String key, @NotNull FindTrackContinuation continuation);

    public abstract Object clearCollections(@NotNull ClearCollectionsContinuation continuation);

    /**
     * Unlike the other clear methods, this one takes a key, and its continuation is typed only by
     * the Unit result rather than by a dedicated class.
     */
    public abstract Object clearCollection(@NotNull String key, @NotNull a_2<? super Unit> continuation);

    public abstract Object clearItems(@NotNull ClearItemsContinuation continuation);

    public abstract Object clearSync(@NotNull ClearSyncContinuation continuation);

    @NotNull
    public abstract b1_2 observeCollections();

    public abstract Object deleteById(long id, @NotNull DeleteContinuation continuation);

    public abstract Object updateTrack(@NotNull String key, @NotNull c_2 continuation);

    public abstract Object deleteItem(@NotNull String key, @NotNull DeleteItemContinuation continuation);

    @NotNull
    public abstract b1_2 observeUser(@NotNull String key);

    /**
     * The continuation's Integer type is the result the caller receives once counting completes.
     */
    public abstract Object countItems(@NotNull String key, @NotNull a_2<? super Integer> continuation);

    /**
     * The continuation yields a Long for the inserted collection.
     */
    public abstract Object insertCollection(@NotNull RockCollectionDb collection, @NotNull a_2<? super Long> continuation);

    public abstract Object clearUsers(@NotNull ClearUsersContinuation continuation);

    /**
     * id selects the row; flag is the single boolean input anywhere in this class.
     */
    public abstract Object updateSyncState(long id, boolean flag, @NotNull UpdateSyncStateContinuation continuation);

    /**
     * Takes a whole RockCollectionDb rather than an id or key, yet shares DeleteContinuation with
     * deleteById.
     */
    public abstract Object deleteItemChecked(@NotNull RockCollectionDb collection, @NotNull DeleteContinuation continuation);
}
