/*
 * Abstract contract for storing RockObjectInfoDb rows, where every operation takes a continuation
 * and returns an untyped Object; the continuation types differ between methods.
 */
package app.collection.db;

import app.db.objectinfo.RockObjectInfoDb;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class RockObjectDao {
    public abstract Object insertObject(@NotNull final RockObjectInfoDb rockObjectInfo,
            @NotNull final ze.c_2 continuation);

    public abstract Object updateObject(@NotNull final RockObjectInfoDb rockObjectInfo,
            @NotNull final ze.c_2 continuation);

    public abstract Object deleteAll(@NotNull final DeleteAllContinuation continuation);

    public abstract Object deleteOlderThan(final long timeStamp,
            @NotNull final ObjectCleanupContinuation continuation);

    /**
     * In RockObjectDaoImpl the set and timeStamp become a query for rows whose serverObjectId is
     * outside the set and whose loadTimeStamp is below timeStamp.
     */
    public abstract Object deleteExcept(@NotNull final Set serverObjectIds,
            final long timeStamp, @NotNull final ObjectCleanupContinuation continuation);

    public abstract Object getServerObjectIds(
            @NotNull final xe.a_2<? super List<String>> continuation);

    public abstract Object findByServerId(@NotNull final String serverObjectId,
            @NotNull final ze.c_2 continuation);

    /**
     * Despite the singular name this is a list, and each element becomes one IN value.
     */
    public abstract Object findByServerIds(@NotNull final List serverObjectId,
            @NotNull final ze.c_2 continuation);
}
