/*
 * Registers eight navigation factory types in a Koin module, each bound with `factory`, so every
 * injection builds a new instance from the definition value passed for that type instead of
 * sharing one.
 */
package app.di

import navigation.NavigationToMainFactory
import org.koin.dsl.module
import results.NavigationToDynamicSubscriptionFactory
import results.NavigationToGalleryFactory
import results.NavigationToRockCollectionSelectionFactory
import results.NavigationToVideoFactory
import results.NavigationToVelvaDexFactory
import results.SearchRocksNavigationCommandFactory
import results.CaptureRockNavigationCommandFactory

/**
 * Each type is bound once here, so requesting any of these eight types resolves to exactly its own
 * definition.
 */
val appModule = module {
    factory<NavigationToDynamicSubscriptionFactory>(definition = subscriptionNavigationDefinition)
    factory<NavigationToMainFactory>(definition = mainCommandDefinition)
    factory<NavigationToRockCollectionSelectionFactory>(definition = rockCollectionSelectionCommandDefinition)
    factory<NavigationToGalleryFactory>(definition = galleryCommandDefinition)
    factory<NavigationToVideoFactory>(definition = videoCommandDefinition)
    factory<NavigationToVelvaDexFactory>(definition = velvaDexCommandDefinition)
    factory<SearchRocksNavigationCommandFactory>(definition = searchRocksCommandDefinition)
    factory<CaptureRockNavigationCommandFactory>(definition = captureRockCommandDefinition)
}
