package app.session

/** One-time launch flags kept on the device. */
interface Repository {

    suspend fun enableLaunchBanner(): Boolean

    suspend fun enableExpandBanner(): Boolean

    suspend fun isAppSetupWaiting(): Boolean
}
