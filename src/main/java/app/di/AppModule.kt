package app.di

import data.CollectionsDataSource
import org.koin.dsl.module
import results.CaptureRockCommand
import results.GalleryCommand
import results.NavigationToDynamicSubscriptionFactory
import results.VelvaDexCommand
import results.SearchCommand
import results.SearchRocksCommand
import results.VideoCommand
import subscription.SubscriptionFactory

/**
 * Every binding is a factory, so each injection builds a new instance and nothing is shared
 * between callers.
 */
val appModule = module {
    factory<SubscriptionFactory>(definition = SubscriptionFactoryDefinition)
    factory<CollectionsDataSource>(definition = VelvaDexFactoryDefinition)
    factory<NavigationToDynamicSubscriptionFactory>(definition = SubscriptionNavigationDefinition)
    factory<VelvaDexCommand>(definition = VelvaDexCommandDefinition)
    factory<CaptureRockCommand>(definition = CaptureRockCommandDefinition)
    factory<GalleryCommand>(definition = GalleryCommandDefinition)
    // SearchCommandDefinitionQ is bound to SearchCommand exactly as named.
    factory<SearchCommand>(definition = SearchCommandDefinitionQ)
    factory<SearchRocksCommand>(definition = SearchRocksCommandDefinition)
    factory<VideoCommand>(definition = VideoCommandDefinition)
}
