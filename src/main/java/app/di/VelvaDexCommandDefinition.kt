/*
 * Koin definition lambda that builds a new VelvaDexCommandFactory when invoked.
 */
package app.di

val velvaDexCommandDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> VelvaDexCommandFactory =
    { VelvaDexCommandFactory() }
