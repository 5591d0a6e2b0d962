/*
 * Declares a Koin module that binds CollectionEvents to CollectionEventTracker through
 * IdentificationFactory, so each lookup creates a new tracker.
 */
package modules

import analytics8.CollectionEvents
import org.koin.core.module.Module
import org.koin.dsl.module

val identificationModule = module(moduleDeclaration = IdentificationModuleDefinition)

private object IdentificationModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.factory<CollectionEvents>(definition = IdentificationFactory)
    }
}
