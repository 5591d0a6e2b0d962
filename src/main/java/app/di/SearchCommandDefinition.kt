/*
 * Koin definition lambda that builds a new SearchCommandFactory when invoked.
 */
package app.di

val searchCommandDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> SearchCommandFactory =
    { SearchCommandFactory() }
