package app.di.viewmodel

import org.koin.dsl.module

/**
 * Declarations come from CollectionAnalyticsModuleDefinition, applied when this module value is built.
 */
internal val CollectionAnalyticsModule = module(moduleDeclaration = CollectionAnalyticsModuleDefinition)
