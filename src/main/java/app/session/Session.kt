package app.session

import app.model.AppVersion

/** The app's own version history on this device. */
interface Session {

    /** The version the app was updated from, or null if it never was. */
    suspend fun getPreviousAppVersion(): AppVersion?

    fun logout()

    /** Stores the current version; true when it differs from the one stored before. */
    suspend fun checkAppVersionUpdated(): Boolean
}
