/*
 * Keeps one boolean flag in a Preferences DataStore that records whether WelveTra was shown.
 * Marking it sets true, and reading it returns false until then.
 */
package app.welvetra

import app.datastore.getValue
import app.datastore.setValue
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class WelveTraPreferences(private val dataStore: DataStore<Preferences>) : WelveTraRepository {

    override suspend fun markWelveTraShown() {
        dataStore.setValue(welveTraShownKey, true)
    }

    override suspend fun isWelveTraShown(): Boolean {
        return dataStore.getValue(welveTraShownKey, false)
    }

    private companion object {
        /**
         * Values are saved under this key name, so changing the string would stop earlier saved
         * flags from being read.
         */
        val welveTraShownKey: Preferences.Key<Boolean> = booleanPreferencesKey("SNAP_TIPS_SHOWN")
    }
}
