/*
 * Reads the total collection count from the local data source only.
 */
package app.rock.collections

suspend fun GetTotalUserCollectionsCountSuspend(
    repository: RockCollectionsRepositoryImpl
): Long =  repository.localDataSource.getTotalCollectionsCount()
