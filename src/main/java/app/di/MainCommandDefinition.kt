/*
 * Koin definition lambda: each run builds a new MainCommandFactory, ignoring scope and parameters.
 */
package app.di

val mainCommandDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> MainCommandFactory =
    { MainCommandFactory() }
