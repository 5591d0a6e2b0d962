package app.di

import app.collections.items.CollectionItemFactory
import org.koin.dsl.module

val commandFactoriesModule = module {
    // factory definition of CollectionItemFactory in the root scope
    factory<CollectionItemFactory>(definition = VelvaDexFragmentDefinition)
}
