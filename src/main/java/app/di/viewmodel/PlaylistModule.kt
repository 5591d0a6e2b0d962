package app.di.viewmodel

import org.koin.dsl.module

/**
 * Declarations come from PlaylistModuleDefinition, applied when this module value is built.
 */
internal val PlaylistModule = module(moduleDeclaration = PlaylistModuleDefinition)
