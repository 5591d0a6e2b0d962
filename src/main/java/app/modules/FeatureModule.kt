package app.modules

import app.activity.ActivityCallbacks
import app.activity.ActivityHolder
import appstate.AppLifecycleObserver
import appstate.AppStateMonitor
import appstate.BillingManager
import appstate.NetworkStateManager
import config.ConfigProvider
import kotlinx.coroutines.CoroutineScope
import lifecycle.ActivityLifecycleListener
import org.koin.dsl.binds
import org.koin.dsl.module
import system.SystemCallbacks

val FeaturesModule = module {
    // One ActivityHolder is also returned for ActivityCallbacks, ActivityLifecycleListener and
    // SystemCallbacks, so all three refer to the same holder.
    single<ActivityHolder>(definition = ActivityHolderDefinition) binds arrayOf(ActivityCallbacks::class, ActivityLifecycleListener::class, SystemCallbacks::class)
    single<CoroutineScope>(definition = CoroutineSingleDefinition)
    // AppLifecycleObserver and BillingManager are built eagerly at startup instead of on first
    // use.
    single<AppLifecycleObserver>(createdAtStart = true, definition = AppLifecycleObserverDefinition)
    single<BillingManager>(createdAtStart = true, definition = BillingManagerDefinition)
    single<NetworkStateManager>(definition = NetworkStateManagerDefinition)
    single<AppStateMonitor>(definition = AppStateMonitorDefinition)
    factory<ConfigProvider>(definition = FlowFactory)
}
