/*
 * Registers that definition as CollectionsRepository with factory, so each request creates a new
 * instance.
 */
package collections.di

import us.CollectionsRepository
import org.koin.dsl.module

val collectionsModule = module {
    factory<CollectionsRepository>(definition = CollectionEventsFactory)
}
