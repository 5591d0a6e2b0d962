/*
 * Keeps the special offer's end time as one long value in the DataStore it is given. The get and
 * set calls read and write that single key.
 */
package app.subscription.datasource

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import app.datastore.getValue
import app.datastore.setValue

/**
 * Keeps the special offer's end in the app's Preferences store.
 */
class SpecialOfferPreferencesDataSource(
    private val dataStore: DataStore<Preferences>
) : SpecialOfferLocalDataSource {

    /**
     * Returns 0 until a timeout is first set, which callers read as no offer opened.
     */
    override suspend fun getSpecialOfferTimeout(): Long = dataStore.getValue(specialOfferExpiresKey, 0L)

    override suspend fun setSpecialOfferTimeout(expiresAtMillis: Long) {
        // Overwrites any earlier end time; there is no history.
        dataStore.setValue(specialOfferExpiresKey, expiresAtMillis)
    }

    private companion object {
        /**
         * Other code reading this same preference name sees this value.
         */
        val specialOfferExpiresKey = longPreferencesKey("SPECIAL_OFFER_EXPIRES")
    }
}
