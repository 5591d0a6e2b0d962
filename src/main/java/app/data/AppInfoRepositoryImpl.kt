/*
 * Tracks which app version ran last, keeping two string values in a Preferences DataStore.
 * checkAppVersionUpdated reads the stored current version and overwrites it with the running one.
 * When an older, different version was stored, it saves that one as the previous version, which
 * getPreviousAppVersion later reads back.
 */
package app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.datastore.NullableValueFlow
import app.datastore.setValue
import app.model.AppVersion
import app.session.Session
import kotlinx.coroutines.flow.first
import timber.log.Timber

class AppInfoRepositoryImpl(
    context: Context,
    private val dataStore: DataStore<Preferences>
) : Session {

    // Numeric parts of the version name with 15 appended
    private val appVersion by lazy {
        val versionName = "1.2.0"
        // Worked example: "1.2.0" has no 'd', so the whole string splits into [1, 2, 0], and the
        // list becomes [1, 2, 0, 15]; any non-numeric part would become 0.
        AppVersion(versionName.substringBefore("d").split('.').map { it.toIntOrNull() ?: 0 }.toMutableList().apply { add(15) })
    }

    override suspend fun getPreviousAppVersion(): AppVersion? {
        return NullableValueFlow(dataStore.data, previousAppVersionKey).first()?.let(::AppVersion)
    }

    override fun logout() {
        // no-op
    }

    override suspend fun checkAppVersionUpdated(): Boolean {
        val version = NullableValueFlow(dataStore.data, currentAppVersionKey).first()?.let(::AppVersion)
        // The running version is written before the result is worked out, so later calls compare
        // against this run's version.
        dataStore.setValue(currentAppVersionKey, appVersion.asString())

        // Nothing stored, as on a first install, gives false and saves no previous version; the !!
        // below holds because needUpdate implies version is non-null.
        return (version != null && version != appVersion).also { needUpdate ->
            if (needUpdate) {
                dataStore.setValue(previousAppVersionKey, version!!.asString())
            }
        }.also {
            Timber.d("checkAppVersionUpdated: $it appVersion=$appVersion previousVersion=${getPreviousAppVersion()}")
        }
    }

    companion object {
        private val currentAppVersionKey = stringPreferencesKey("CURRENT_APP_VERSION")
        private val previousAppVersionKey = stringPreferencesKey("PREVIOUS_APP_VERSION")
    }
}
