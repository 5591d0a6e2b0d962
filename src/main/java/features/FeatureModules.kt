/*
 * Supplies a Koin module that registers three analytics trackers as factories, so each injection
 * of one of these interfaces builds a new implementation instance.
 */
package features

import app.analytics5.CameraAnalytics
import app.analytics5.CameraAnalyticsSource
import app.analytics6.AnalyticsCollectionTracker
import app.analytics6.CollectionAnalytics
import analytics7.SnapHistoryAnalytics
import analytics7.SnapHistoryTracker
import org.koin.dsl.module

/**
 * Analytics implementations bound to their interfaces.
 */
internal val FeatureModules = module {
    // Each get() resolves the constructor argument from the graph.
    factory<CameraAnalyticsSource> { CameraAnalytics(get()) }
    factory<CollectionAnalytics> { AnalyticsCollectionTracker(get()) }
    factory<SnapHistoryTracker> { SnapHistoryAnalytics(get()) }
}
