/*
 * Suspending call that forwards to the local data source's deleteAllVelvaDex.
 */
package app.velvadex.repository

class DeleteAllVelvaDexCoroutine(
    private val repository: VelvaDexRepositoryImpl
) {
    suspend operator fun invoke() {
        repository.localDataSource.deleteAllVelvaDex()
    }
}
