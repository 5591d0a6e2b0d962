/*
 * Sets up app-wide services when the process starts: a lazily built WorkManager configuration, a
 * single SmartNews instance and Glide memory trimming. onCreate resolves InjectedDataProvider,
 * Billing and an optional ApiConfig property from Koin, so Koin must already be started. SmartNews
 * gets the data provider, the context, the config and a premium-check callback, and is then
 * started.
 */
package rock.identifier.app

import android.app.Application
import androidx.work.Configuration
import app.config2.ApiConfig
import app.session.Billing
import com.bumptech.glide.Glide
import news.SmartNews
import newsdata.InjectedDataProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import rock.identifier.core.utils.image.NativeUtils
import timber.log.Timber

open class RockIDApplication : Application(), KoinComponent, Configuration.Provider {

    /**
     * WorkManager reads this property when it initializes on demand, and lazy builds the
     * configuration only once.
     */
    override val workManagerConfiguration by lazy {
        WorkManagerConfigProvider.invoke()
    }

    override fun onCreate() {
        super.onCreate()
        // Referencing the object runs its initializer
        NativeUtils

        Timber.tag("SN").d("initialize: https://news.example/rockid_android/conf/release/1.2/news/sn.json")
        val injectedDataProvider = get<InjectedDataProvider>()
        // SmartNews.instance is a static singleton, so a second onCreate in the same process, or
        // any earlier assignment, throws instead of replacing the running SDK.
        if (SmartNews.instance != null) {
            throw Exception("SmartNews already initialized")
        }
        // The SDK's config and lookups come from the backend setting; its subscription filter
        // asks the app's premium state.
        val apiConfig = getKoin().getProperty<ApiConfig>("ApiConfig") ?: ApiConfig.fromSystemProperties()
        val billing = get<Billing>()
        // The lambda holds the billing object rather than a value, so premium state is read each
        // time the SDK calls it.
        SmartNews.instance = SmartNews(injectedDataProvider, applicationContext, apiConfig) { billing.isPremium() }
        SmartNews.instance?.start()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Forwards the same trim level so Glide can shrink its caches to match.
        Glide.get(this).trimMemory(level)
    }
}
