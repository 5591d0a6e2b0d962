/*
 * Suspending call that hands the given server ids and the repository's two-weeks-ago cutoff, in
 * milliseconds, to the local old-entry deletion.
 */
package app.velvadex.repository

class DeleteOldVelvaDexCoroutine(
    private val repository: VelvaDexRepositoryImpl,
    private val serverIds: Set<String>
) {
    suspend operator fun invoke() {
        val twoWeeksAgo = repository.getTwoWeeksAgo()
        repository.localDataSource.deleteOldVelvaDex(
            serverIds = serverIds,
            maxCreatedAt = twoWeeksAgo.timeInMillis
        )
    }
}
