package app.data

import app.session.Repository

/** Launch counters and one-time flags kept on the device. */
interface AppLaunchRepository : Repository {

    suspend fun isFirstAppLaunch(): Boolean

    suspend fun incrementAppLaunchCount()

    suspend fun getAppLaunchCount(): Int

    suspend fun isFirstMainView(): Boolean

    suspend fun resetAppLaunchCount()
}
