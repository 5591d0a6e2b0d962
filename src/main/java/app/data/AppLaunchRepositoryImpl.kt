/*
 * Keeps launch-related flags and a launch counter in a Preferences DataStore behind
 * AppLaunchRepository, with every key defined once in the companion. The two first-time checks
 * read a boolean with a default of true and then store false, so they answer true only until their
 * first call. The counter is read, incremented and reset through separate calls. The banner and
 * setup flags are only read here, each with a default of true.
 */
package app.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import app.datastore.getValue
import app.datastore.getOrPut
import app.datastore.increment
import app.datastore.setValue

class AppLaunchRepositoryImpl(
    private val dataStore: DataStore<Preferences>
) : AppLaunchRepository {

    override suspend fun isFirstAppLaunch(): Boolean {
        // An unset key reports true once; the flag is then stored as false for later launches.
        return dataStore.getValue(firstAppLaunchKey, true).also { dataStore.setValue(firstAppLaunchKey, false) }
    }

    override suspend fun incrementAppLaunchCount() {
        dataStore.increment(appLaunchCountKey)
    }

    override suspend fun getAppLaunchCount(): Int {
        // An unset count reads as 0; incrementAppLaunchCount raises it and resetAppLaunchCount
        // puts it back to 0.
        return dataStore.getOrPut(appLaunchCountKey, 0)
    }

    override suspend fun isFirstMainView(): Boolean {
        // Uses the same read-then-store-false pattern as isFirstAppLaunch under its own key, so
        // only the first call returns true.
        return dataStore.getValue(firstMainViewKey, true).also { dataStore.setValue(firstMainViewKey, false) }
    }

    override suspend fun enableLaunchBanner(): Boolean {
        return dataStore.getOrPut(appLaunchBannerEnabledKey, true)
    }

    override suspend fun enableExpandBanner(): Boolean {
        return dataStore.getOrPut(appExpandBannerEnabledKey, true)
    }

    override suspend fun resetAppLaunchCount() {
        dataStore.setValue(appLaunchCountKey, 0)
    }

    /**
     * No method in this class writes this flag or the two banner flags, so here they are only read
     * with true as the default.
     */
    override suspend fun isAppSetupWaiting(): Boolean {
        return dataStore.getOrPut(appSetupWaitingKey, true)
    }

    companion object {
        private val firstAppLaunchKey = booleanPreferencesKey("FIRST_APP_LAUNCH")
        private val firstMainViewKey = booleanPreferencesKey("FIRST_MAIN_VIEW")
        private val appLaunchCountKey = intPreferencesKey("APP_LAUNCH_COUNT")
        private val appSetupWaitingKey = booleanPreferencesKey("APP_SETUP_WAITING")
        private val appLaunchBannerEnabledKey = booleanPreferencesKey("APP_LAUNCH_BANNER_ENABLED")
        private val appExpandBannerEnabledKey = booleanPreferencesKey("APP_EXPAND_BANNER_ENABLED")
    }
}
