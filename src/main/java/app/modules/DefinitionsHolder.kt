/*
 * Builds the root Koin module by including AppModule and several feature modules, then adding
 * factory bindings for two analytics event types.
 */
package app.modules

import account.di.serviceModule
import analytics2.MainTabsAnalyticEvents
import app.analytics2.ActionListener
import app.di.viewmodel.CollectionAnalyticsModule
import collections.di.collectionsModule
import features.FeatureModules
import modules.identificationModule
import org.koin.dsl.module

object DefinitionsHolder {

    val appModule = module {

        includes(AppModule, collectionsModule,
            serviceModule, identificationModule,
            CollectionAnalyticsModule,
            FeatureModules)

        // A factory creates a new instance on every resolution rather than sharing one.
        factory<ActionListener>(definition = AppAnalyticsEventsFactoryDefinition)

        factory<MainTabsAnalyticEvents>(definition = MainTabsAnalyticEventsFactoryDefinition)
    }


}
