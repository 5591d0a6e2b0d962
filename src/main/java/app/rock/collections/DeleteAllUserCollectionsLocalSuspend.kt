/*
 * Calls deleteAllCollections locally and schedules nothing on workDataSource.
 */
package app.rock.collections

suspend fun DeleteAllUserCollectionsLocalSuspend(
    repository: RockCollectionsRepositoryImpl
) {
    repository.localDataSource.deleteAllCollections()
}
