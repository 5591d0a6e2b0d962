/*
 * Reports the stored user ID to the analytics tracker and syncs remote config once at start, then
 * does both again for every ID the repository's flow emits.
 */
package app.main

import app.logging.Logger

internal class CollectUserIdUpdatesCoroutine(private val viewModel: StartViewModel) {

    suspend fun collectUserIdUpdates() {
        var lastUserId: Int? = viewModel.userAuthRepository.getUserId()
        viewModel.userIdAnalyticEventTracker.notify(lastUserId?.toString(), false)
        Logger.broadcaster.info("User ID: lastUserId=$lastUserId")

        viewModel.syncRemoteConfig()

        viewModel.userAuthRepository.userIdFlow.collect { userId ->
            Logger.broadcaster.info("User ID: new=$userId")
            // True when there was no earlier ID or the ID changed, so 5 followed by 5 gives false.
            val isNewId = lastUserId == null || userId != lastUserId
            viewModel.userIdAnalyticEventTracker.notify(userId.toString(), isNewId)
            lastUserId = userId

            viewModel.syncRemoteConfig()
        }
    }
}
