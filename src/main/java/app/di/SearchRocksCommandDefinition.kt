/*
 * Koin definition lambda that builds a new SearchRocksCommandFactory when invoked.
 */
package app.di

val searchRocksCommandDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> SearchRocksCommandFactory =
    { SearchRocksCommandFactory() }
