/*
 * Persists a free-recognition counter and the last counted id in Preferences DataStore, serving
 * both limit interfaces from the same two keys. updateLastRecognitionId stores an id without
 * counting, so a later consumeRecognition with that id adds nothing.
 */
package app.recognition

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import app.datastore.getValue
import app.session.SessionRecognitionLimits

class RecognitionStore(private val dataStore: DataStore<Preferences>) :
    RockRecognitionLimitsRepository, SessionRecognitionLimits {

    override suspend fun getTakenFreeRecognitions(): Int {
        return dataStore.getValue(TAKEN_FREE_RECOGNITIONS_KEY, 0)
    }

    override suspend fun updateLastRecognitionId(id: Long) {
        dataStore.edit { prefs -> prefs[LAST_RECOGNITION_ID_KEY] = id }
    }

    override suspend fun getRecognitionCount(): Int = getTakenFreeRecognitions()

    /** Counts a recognition once: a repeated id (the same result shown again) is not counted. */
    override suspend fun consumeRecognition(recognitionId: Long) {
        // The read and both writes run in one edit transaction, so concurrent calls with one new
        // id count once; e.g. stored id 7 and count 2: consume(7) keeps 2, consume(8) gives id 8
        // and count 3.
        dataStore.edit { prefs ->
            if (prefs[LAST_RECOGNITION_ID_KEY] != recognitionId) {
                prefs[LAST_RECOGNITION_ID_KEY] = recognitionId
                prefs[TAKEN_FREE_RECOGNITIONS_KEY] = (prefs[TAKEN_FREE_RECOGNITIONS_KEY] ?: 0) + 1
            }
        }
    }

    companion object {
        val TAKEN_FREE_RECOGNITIONS_KEY = intPreferencesKey("TAKEN_FREE_RECOGNITIONS")
        val LAST_RECOGNITION_ID_KEY = longPreferencesKey("LAST_RECOGNITION_ID")
    }
}
