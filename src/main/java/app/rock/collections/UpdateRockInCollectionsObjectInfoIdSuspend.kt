/*
 * Updates one rock's objectInfoId locally, without calling workDataSource afterwards.
 */
package app.rock.collections

suspend fun UpdateRockInCollectionsObjectInfoIdSuspend(
    repository: RockCollectionsRepositoryImpl,
    rockId: Long,
    objectInfoId: Long
) {
    repository.localDataSource.updateObjectInfoId(rockId = rockId, objectInfoId = objectInfoId)
}
