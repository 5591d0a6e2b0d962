/*
 * Flags the rock deleted locally, then schedules work for it delaySeconds seconds later, returning
 * scheduleForRock's UUID.
 */
package app.rock.collections

import java.util.UUID
import java.util.concurrent.TimeUnit

suspend fun DeleteRockFromCollectionWithDelaySuspend(
    repository: RockCollectionsRepositoryImpl,
    rockId: UUID,
    delaySeconds: Long
): UUID {
    repository.localDataSource.markRocksDeleted(rockId, true)
    return repository.workDataSource.scheduleForRock(null, rockId, delaySeconds, TimeUnit.SECONDS)
}
