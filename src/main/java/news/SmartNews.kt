package news

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.config2.ApiConfig
import app.core.CoreComponent
import app.events.SnLog
import core.BannerCoreImpl
import newsdata.InjectedDataProvider

/**
 * The banner SDK's entry point: one instance per process, set by the Application, which then
 * calls [start]. Its URLs come from the app's backend setting ([SnConfig.from]).
 */
class SmartNews(
    val injectedDataProvider: InjectedDataProvider,
    context: Context,
    apiConfig: ApiConfig,
    private val isPremium: suspend () -> Boolean,
) {
    val context: Context = context.applicationContext ?: context

    val config: SnConfig = SnConfig.from(apiConfig, injectedDataProvider)

    val logger: SnLog = SnLog(debugEnabled = true)

    val timeProvider = TimeProvider { System.currentTimeMillis() }

    /** The SDK's stored config, impressions, fixed urls and locations. */
    val dataStore: DataStore<Preferences> =
        PreferenceDataStoreFactory.create { this.context.preferencesDataStoreFile("sn_datastore") }

    /** The banner core: loads the config when created, then picks banners for events. */
    lateinit var core: BannerCoreImpl
        private set

    /** Creates the banner core (and so loads the config); call once [instance] is set. */
    fun start() {
        core = BannerCoreImpl(CoreComponent(context, logger, config, isPremium))
    }

    companion object {
        @JvmStatic
        var instance: SmartNews? = null
    }
}

/** The time the SDK stamps its data with. */
fun interface TimeProvider {
    fun provide(): Long
}
