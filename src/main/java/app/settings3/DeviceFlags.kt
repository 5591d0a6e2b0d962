/*
 * Declares the DataStore preference keys for device-level flags: a boolean one kept private to
 * this class and a string one that other code can reference.
 */
package app.settings3

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.session.SessionFlags

class DeviceFlags(
    private val dataStore: DataStore<Preferences>
) : SessionFlags {

    companion object {
        // Boolean
        private val IS_DEVICE_IN_EAA = booleanPreferencesKey("DEVICE_IN_EAA")

        //String
        val TEST_HASH_ID = stringPreferencesKey("DEVICE_TEST_HASH_ID")
    }
}
