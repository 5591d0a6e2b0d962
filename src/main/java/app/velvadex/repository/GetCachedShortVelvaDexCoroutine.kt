/*
 * Suspending call that returns the local data source's cached short VelvaDex results for the given
 * ids.
 */
package app.velvadex.repository

class GetCachedShortVelvaDexCoroutine(
    private val repository: VelvaDexRepositoryImpl,
    private val ids: List<String>
) {
    suspend operator fun invoke() = repository.localDataSource.getCachedShortVelvaDex(ids)
}
