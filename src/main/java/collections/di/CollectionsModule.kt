package collections.di

import banneranalytics.BannerEvents
import org.koin.dsl.module

val collectionsModule = module {
    // As a factory, every BannerEvents request gets a new BannerAnalytics instance.
    factory<BannerEvents>(definition = CollectionEventsFactory)
}
