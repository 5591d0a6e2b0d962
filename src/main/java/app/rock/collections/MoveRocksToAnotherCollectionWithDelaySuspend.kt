/*
 * Moves the rocks between collections locally, passing false as the flag, then calls acquire
 * delayed by delaySeconds seconds and returns its UUID.
 */
package app.rock.collections

import java.util.UUID
import java.util.concurrent.TimeUnit

suspend fun MoveRocksToAnotherCollectionWithDelaySuspend(
    repository: RockCollectionsRepositoryImpl,
    sourceCollectionId: UUID,
    targetCollectionId: UUID,
    rocksIds: Set<UUID>,
    delaySeconds: Long
): UUID {
    repository.localDataSource.moveRocks(sourceCollectionId, targetCollectionId, rocksIds, false)
    return repository.workDataSource.acquire(delay = delaySeconds, unit = TimeUnit.SECONDS)
}
