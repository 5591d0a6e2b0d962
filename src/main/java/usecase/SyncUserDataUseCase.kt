package usecase

/** Brings the user's profile, history and collections in step with the backend. */
interface SyncUserDataUseCase {

    /**
     * [updateAllData]: load everything from the backend, not only what changed since the last
     * sync. True when every part synced.
     */
    suspend fun sync(updateAllData: Boolean): Boolean
}
