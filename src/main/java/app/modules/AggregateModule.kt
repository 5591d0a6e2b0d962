/*
 * Merges the database, account service and app Koin modules with one more module whose
 * declarations come from ModuleDefinition.
 */
package app.modules

import app.activity.PriceFormatter
import app.database.DatabaseModule
import app.di2.ModuleDefinition
import org.koin.dsl.module

val aggregateModule = module {
    // Read once while the module is declared, so ModuleDefinition receives this value.
    val puzzle = PriceFormatter.puzzle
    includes(
        DatabaseModule.databaseModule,
        account.di.serviceModule,
        app.di4.appModule,
        // Module built around the product ids provider
        module(moduleDeclaration = ModuleDefinition(puzzle))
    )
}
