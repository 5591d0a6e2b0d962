/*
 * Holds the shared parts of the banner core and builds its rule engine. The config repository and
 * region helper are created on first use; core must be assigned before configRepository.value is
 * first read, or the lateinit access throws. computeListHash builds a new engine over the given
 * banners on each call.
 */
package app.core

import android.content.Context
import app.banner.BannerResponse
import app.config.LocationRepositoryImpl
import app.event.InMemoryEventRepositoryImpl
import app.event.InMemoryImpressionRepository
import app.events.SnLog
import app.region.AppInfoHelper
import app.region.DeviceInfoHelper
import app.region.FirstStart
import app.region.RegionHelper
import app.region.RegionHelperImpl
import app.region.SubscriptionInfoHelper
import app.region.UserInfoHelper
import core.ConfigRepository
import engine.EngineImpl
import location.LocationRepository
import news.SnConfig
import rules.FilterRuleProcessors
import rules.MetaRuleProcessors
import time.TimeIntervalMapper

/** The banner core's parts: logger, context, config repository, location lookups and engine. */
class CoreComponent(
    val appContext: Context,
    val logger: SnLog,
    val config: SnConfig,
    private val isPremium: suspend () -> Boolean,
) {
    val log: SnLog get() = logger

    /** The core whose config the repository loads; set by the core when it is created. */
    lateinit var core: core.BannerCoreImpl

    /**
     * A Lazy value, not a delegate: callers read .value, and the repository is built once with the
     * core set at that moment.
     */
    val configRepository: Lazy<ConfigRepository> = lazy { ConfigRepository(core) }

    val locationSource: Lazy<LocationRepository> = lazy { LocationRepositoryImpl(logger, config) }

    val regionHelper: RegionHelper by lazy { RegionHelperImpl(this, appContext, logger) }

    /** Builds the engine over the parsed banners. */
    fun computeListHash(banners: ArrayList<BannerResponse>): EngineImpl {
        // One instance goes both to the engine and to MetaRuleProcessors, so both work on the same
        // impressions.
        val impressions = InMemoryImpressionRepository()
        return EngineImpl(
            banners,
            impressions,
            InMemoryEventRepositoryImpl(),
            MetaRuleProcessors(impressions, AppInfoHelper(), TimeIntervalMapper(), FirstStart(appContext)),
            FilterRuleProcessors(UserInfoHelper(), SubscriptionInfoHelper(isPremium), DeviceInfoHelper(), regionHelper, logger),
            AppInfoHelper(),
        )
    }
}
