package app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.datastore.NullableValueFlow
import app.datastore.setPreference
import app.model.AppVersion
import app.repository.AppInfoRepository
import di.j
import kotlin.text.t_2

class AppInfoRepositoryImpl(
    context: Context,
    private val dataStore: DataStore<Preferences>
) : AppInfoRepository {

    // Numeric parts of the version name with 15 appended
    private val appVersion by lazy {
        val versionName = "1.2.0"
        AppVersion(t_2.J("d", versionName).split('.').map { it.toIntOrNull() ?: 0 }.toMutableList().apply { add(15) })
    }

    override suspend fun getPreviousAppVersion(): AppVersion? {
        return NullableValueFlow(dataStore.data, previousAppVersionKey).j()?.let(::AppVersion)
    }

    override fun logout() {
        // no-op
    }

    override suspend fun checkAppVersionUpdated(): Boolean {
        val version = NullableValueFlow(dataStore.data, currentAppVersionKey).j()?.let(::AppVersion)
        // The current version is stored before the comparison below, so a second call within the
        // same version returns false.
        dataStore.setPreference(currentAppVersionKey, appVersion.asString())

        // A missing stored version, as on a fresh install, never counts as an update. The previous
        // version is stored only when the versions differ.
        return (version != null && version != appVersion).also { needUpdate ->
            if (needUpdate) {
                dataStore.setPreference(previousAppVersionKey, version!!.asString())
            }
        }.also {
            // The previous version is read after the writes above, so the log shows the value just
            // stored.
            dt.a_2.a.b("checkAppVersionUpdated: $it appVersion=$appVersion previousVersion=${getPreviousAppVersion()}")
        }
    }

    companion object {
        private val currentAppVersionKey = stringPreferencesKey("CURRENT_APP_VERSION")
        private val previousAppVersionKey = stringPreferencesKey("PREVIOUS_APP_VERSION")
    }
}
