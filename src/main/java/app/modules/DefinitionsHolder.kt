package app.modules

import account.di.ServiceModule
import analytics2.MainTabsAnalyticEvents
import app.analytics2.ActionListener
import app.di.viewmodel.PlaylistModule
import collections.di.CollectionsModule
import core.di.CoreModule
import data.di.DataModule
import features.FeatureModules
import modules.IdentificationModule
import org.koin.dsl.module

object DefinitionsHolder {

    val appModule = module {

        // These includes let Koin load every listed module's definitions when started with
        // appModule alone. The definitions below are added on top.
        includes(CoreModule.module, CollectionsModule.module,
            ServiceModule.module, IdentificationModule.module,
            PlaylistModule.module,
            FeatureModules.module, DataModule.module)

        factory<ActionListener>(definition = AppAnalyticsEventsFactoryDefinition)

        factory<MainTabsAnalyticEvents>(definition = MainTabsAnalyticEventsFactoryDefinition)
    }


}
