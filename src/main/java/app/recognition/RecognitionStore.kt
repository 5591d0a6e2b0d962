package app.recognition

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import app.datastore.getOrDefault
import app.session.SessionRecognitionLimits

/**
 * Both limit interfaces are served by this one DataStore, so their values persist together.
 */
class RecognitionStore(private val dataStore: DataStore<Preferences>) :
    RockRecognitionLimitsRepository, SessionRecognitionLimits {

    override suspend fun getTakenFreeRecognitions(): Int {
        // Yields 0 until the count is first written.
        return dataStore.getOrDefault(TAKEN_FREE_RECOGNITIONS_KEY, 0)
    }

    override suspend fun updateLastRecognitionId(id: Long) {
        // Replaces any earlier id; only the latest is kept.
        dataStore.edit { prefs -> prefs[LAST_RECOGNITION_ID_KEY] = id }
    }

    companion object {
        val TAKEN_FREE_RECOGNITIONS_KEY = intPreferencesKey("TAKEN_FREE_RECOGNITIONS")
        val LAST_RECOGNITION_ID_KEY = longPreferencesKey("LAST_RECOGNITION_ID")
    }
}
