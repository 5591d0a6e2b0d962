/*
 * Koin definition lambda that builds a new VideoCommandFactory when invoked.
 */
package app.di

val videoCommandDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> VideoCommandFactory =
    { VideoCommandFactory() }
