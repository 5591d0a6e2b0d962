/*
 * Koin definition lambda that builds a new FloatingSubscriptionBannerState when invoked.
 */
package app.di

val VelvaDexFactoryDefinitionGroup: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> FloatingSubscriptionBannerState =
    { FloatingSubscriptionBannerState() }
