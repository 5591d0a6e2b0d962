package app.welvetra

import app.datastore.getValue
import app.datastore.putValue
import e2.i_2
import h2.e_2
import h2.f_2

class WelveTraPreferences(private val dataStore: i_2<e_2>) : WelveTraRepository {

    override suspend fun markWelveTraShown() {
        dataStore.putValue(welveTraShownKey, true)
    }

    override suspend fun isWelveTraShown(): Boolean {
        // Defaults to false when the flag was never written, so tips show until marked.
        return dataStore.getValue(welveTraShownKey, false)
    }

    private companion object {
        val welveTraShownKey: e_2.a_2<Boolean> = f_2.a("SNAP_TIPS_SHOWN")
    }
}
