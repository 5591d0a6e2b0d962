/*
 * Renames the collection locally with syncState false, then calls workDataSource.acquire().
 */
package app.rock.collections

suspend fun EditCollectionNameSuspend(
    repository: RockCollectionsRepositoryImpl,
    id: Long,
    name: String
) {
    repository.localDataSource.renameCollection(id = id,name, syncState = false)
    repository.workDataSource.acquire()
}
