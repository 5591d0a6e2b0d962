/*
 * Reads and writes RockInCollection records. It gives a di.f_2 stream for one collection id and a
 * list call that resumes through a continuation. The update, insert and upsert calls return Object
 * and take no continuation parameter.
 */
package app.rock.collections;

import jalratec.RockInCollection;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public interface CollectionsQuery
{
    @NotNull
    di.f_2<RockInCollection> observeCollectionById(@NotNull UUID id);

    Object listCollections(@NotNull xe.a_2<? super List<RockInCollection>> continuation);

    Object updateCollection(@NotNull CollectionUpdate collection);

    Object insertCollection(@NotNull CollectionInsert collection);

    Object upsertCollectionRock(@NotNull UUID collectionId, @NotNull String recognizedEntityId, long addedAt, String userImage, Long localId, @NotNull CollectionRockUpsert upsert);
}
