/*
 * Stores the onboarding flag as one boolean in a Preferences DataStore: setOnboardingShown writes
 * true under a single key, and isOnboardingShown reads it back.
 */
package onboarding.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.datastore.setValue
import app.datastore.getValue

class OnboardingDataSourceImpl(private val dataStore: DataStore<Preferences>) : OnboardingDataSource {

    override suspend fun setOnboardingShown() {
        dataStore.setValue(ONBOARDING_SHOWN_KEY, true)
    }

    /**
     * Reads false until setOnboardingShown has run at least once.
     */
    override suspend fun isOnboardingShown() = dataStore.getValue(ONBOARDING_SHOWN_KEY, false)

    companion object {

        private val ONBOARDING_SHOWN_KEY = booleanPreferencesKey("ONBOARDING_SHOWN")
    }
}
