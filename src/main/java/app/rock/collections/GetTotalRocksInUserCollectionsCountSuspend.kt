/*
 * Reads the total rock count from the local data source only.
 */
package app.rock.collections

suspend fun GetTotalRocksInUserCollectionsCountSuspend(
    repository: RockCollectionsRepositoryImpl
): Long =  repository.localDataSource.getTotalRocksCount()
