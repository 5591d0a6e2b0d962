/*
 * Koin definition lambda: each run builds a new RockCollectionSelectionCommandFactory, ignoring
 * scope and parameters.
 */
package app.di

val rockCollectionSelectionCommandDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> RockCollectionSelectionCommandFactory =
    { RockCollectionSelectionCommandFactory() }
