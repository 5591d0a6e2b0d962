/*
 * Declares singletons for the activity holder, a coroutine scope, app lifecycle tracking, the
 * billing connection and network state, plus one ConfigProvider factory. The CoroutineScope here
 * is the one SingleFactory resolves. AppLifecycleObserver and BillingManager are created when Koin
 * starts.
 */
package app.modules

import app.activity.ActivityCallbacks
import app.activity.ActivityHolder
import appstate.AppLifecycleObserver
import appstate.BillingManager
import app.lifecycle.ActivityLifecycle
import app.network.NetworkStateManager
import app.ui.ActivityProvider
import config.ConfigProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.binds
import org.koin.dsl.module

val FeaturesModule = module {
    // One ActivityHolder is also returned for ActivityCallbacks, ActivityLifecycle and
    // ActivityProvider, so all three refer to the same holder.
    single<ActivityHolder>(definition = ActivityHolderSingleDefinition) binds arrayOf(ActivityCallbacks::class, ActivityLifecycle::class, ActivityProvider::class)
    single<CoroutineScope>(definition = CoroutineSingleDefinition)
    single<AppLifecycleObserver>(createdAtStart = true, definition = ForegroundStateTrackerSingleDefinition)
    single<BillingManager>(createdAtStart = true, definition = BillingConnectionManagerSingleDefinition)
    single<NetworkStateManager>(definition = ConnectivityMonitorSingleDefinition)
    // Each request runs FlowFactory, which builds a new ContactUsUrlProvider from the Profile,
    // Session and Auth singles in AppModule.
    factory<ConfigProvider>(definition = FlowFactory)
}
