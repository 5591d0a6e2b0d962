/*
 * Koin module whose declarations all come from CollectionsModuleDefinition.
 */
package app.di.viewmodel

import org.koin.dsl.module

internal val CollectionsModule = module(moduleDeclaration = CollectionsModuleDefinition)
