/*
 * Suspending call that returns the server ids cached by the local data source.
 */
package app.velvadex.repository

class GetCachedVelvaDexServerIdsCoroutine(
    private val repository: VelvaDexRepositoryImpl
) {
    suspend operator fun invoke() = repository.localDataSource.getCachedVelvaDexServerIds()
}
