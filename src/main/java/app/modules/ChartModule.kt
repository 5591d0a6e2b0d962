package app.modules

import app.di.AppModule
import app.di.CommandFactoriesModule
import org.koin.dsl.module

/**
 * This module declares nothing itself and only merges the two included modules.
 */
val ChartModule = module {
    includes(
        AppModule.appModule,
        CommandFactoriesModule.commandFactoriesModule
    )
}
