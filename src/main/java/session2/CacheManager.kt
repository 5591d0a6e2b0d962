package session2

/** The user's rocks, collections and history kept on the device and on the backend. */
interface CacheManager {

    /** Drops rock infos that no collection or history entry refers to any more. */
    suspend fun clearOldLocalUserData()

    suspend fun clearLocalUserData()

    suspend fun clearRemoteUserData(): Result<Unit>

    /** Queues a sync with the backend ([enabled]: a full data load). */
    fun setEnabled(enabled: Boolean)
}
