/*
 * Contract for reading and changing rock collections. Reads come as di.f_2 streams: all
 * collections, one collection by identifier, and a saved count. Most writes and lookups return
 * Object and are resumed through a trailing xe.a_2 continuation. pageCollections and
 * streamCollectionChanges take no continuation, so their result arrives only as the returned
 * Object. refreshCollections, removeRockFromCollection and setSyncEnabled resume with a p_2 of
 * Unit rather than a bare Unit.
 */
package app.rock.collections;

import jalratec.RockCollection;
import jalratec.RockInCollection;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import te.p_2;

public interface CollectionsStore
{
    @NotNull
    di.f_2<List<RockCollection>> observeAllCollections();

    @NotNull
    di.f_2<RockCollection.User> observeCollection(@NotNull UUID identifier);

    @NotNull
    di.f_2<RockCollection.Saved> observeCollectionCount();

    Object listCollections(@NotNull xe.a_2<? super List<RockInCollection>> continuation);

    Object deleteCollection(@NotNull UUID id, @NotNull xe.a_2 continuation);

    Object addRockToCollection(@NotNull UUID collectionId, @NotNull UUID rockId, @NotNull xe.a_2<? super Unit> continuation);

    Object clearCollection(@NotNull UUID collectionId, @NotNull xe.a_2<? super Unit> continuation);

    Object updateCollectionRocks(@NotNull UUID collectionId, @NotNull UUID recognizedEntityId, @NotNull Set entityIds, @NotNull xe.a_2 continuation);

    Object pageCollections(long sinceMillis, long limit, @NotNull PageRequest cursor);

    Object findCollectionByName(@NotNull String name, @NotNull xe.a_2<? super RockCollection.User> continuation);

    Object findRockInCollection(@NotNull String recognizedEntityId, @NotNull UUID identifier, @NotNull xe.a_2<? super RockCollection.User> continuation);

    /**
     * Four UUID parameters come in a row, so the compiler cannot catch swapped arguments. The
     * entity set is typed Set<UUID> here, while updateCollectionRocks takes a raw Set.
     */
    Object moveRocksBetweenCollections(@NotNull UUID fromIdentifier, @NotNull UUID entityId, @NotNull Set<UUID> entityIds, @NotNull UUID name, @NotNull xe.a_2<? super Unit> continuation);

    Object refreshCollections(@NotNull xe.a_2<? super p_2<Unit>> continuation);

    Object removeRockFromCollection(UUID collectionId, UUID rockId, @NotNull xe.a_2<? super p_2<Unit>> continuation);

    Object renameCollection(@NotNull String id, long changedAt, @NotNull xe.a_2 continuation);

    Object streamCollectionChanges(@NotNull CollectionChangeFilter filter);

    Object setSyncEnabled(boolean enabled, @NotNull xe.a_2<? super p_2<Unit>> continuation);
}
