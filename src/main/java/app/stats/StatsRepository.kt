package app.stats

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import app.datastore.getValue
import app.datastore.increment

/**
 * The rate-us counters, kept in the preferences DataStore. Each count call stands for one more
 * event of its kind (a rock added to a collection, a successful recognition, a launch after
 * onboarding): it adds one to the stored counter and returns the new value, so the first event
 * gives 1.
 */
class StatsRepository(
    private val dataStore: DataStore<Preferences>,
) : StatsSource {

    /** Rocks added to collections. */
    override suspend fun countAll(): Int = next(rocksAddedKey)

    /** App launches after onboarding. */
    override suspend fun countUnsynced(): Int = next(launchesKey)

    /** Successful recognitions. */
    override suspend fun countDeleted(): Int = next(recognitionsKey)

    private suspend fun next(key: Preferences.Key<Int>): Int {
        dataStore.increment(key)
        return dataStore.getValue(key, 0)
    }

    companion object {
        private val rocksAddedKey = intPreferencesKey("RATE_US_ROCKS_ADDED_COUNT")
        private val launchesKey = intPreferencesKey("RATE_US_APP_LAUNCH_COUNT")
        private val recognitionsKey = intPreferencesKey("RATE_US_RECOGNITION_COUNT")
    }
}
