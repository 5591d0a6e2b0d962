package app.modules

import app.activity.PriceFormatter
import app.database.DatabaseModule
import app.di2.ModuleDefinition
import app.di4.AppModules
import di.CameraModule
import org.koin.dsl.module
import remoteconfig.ConfigModuleHolder
import services.ServiceModule

val aggregateModule = module {
    // PriceFormatter.puzzle is read once, when aggregateModule is built, and that value is passed
    // to ModuleDefinition.
    val puzzle = PriceFormatter.puzzle
    includes(
        DatabaseModule.databaseModule,
        ServiceModule.serviceModule,
        AppModules.appModule,
        ConfigModuleHolder.configModule,
        CameraModule.cameraModule,
        // Module built around the product ids provider
        module(moduleDeclaration = ModuleDefinition(puzzle))
    )
}
