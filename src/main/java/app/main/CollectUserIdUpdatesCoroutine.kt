package app.main

import app.logging.Logger

internal class CollectUserIdUpdatesCoroutine(private val viewModel: MainActivityStartViewModel) {

    suspend fun collectUserIdUpdates() {
        // The stored ID may be null, and this first report is always marked as not new.
        var lastUserId: Int? = viewModel.userAuthRepository.getUserId()
        viewModel.userIdAnalyticEventTracker.notify(lastUserId?.toString(), false)
        Logger.log("User ID: lastUserId=$lastUserId")

        viewModel.syncRemoteConfig()

        viewModel.userAuthRepository.userIdUpdates().collect { userId ->
            Logger.log("User ID: new=$userId")
            // The first ID after a null one, or any changed ID, counts as new; remote config
            // resyncs after every emission.
            val isNewId = lastUserId == null || userId != lastUserId
            viewModel.userIdAnalyticEventTracker.notify(userId.toString(), isNewId)
            lastUserId = userId

            viewModel.syncRemoteConfig()
        }
    }
}
