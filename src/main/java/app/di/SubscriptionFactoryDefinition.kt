/*
 * Koin definition lambda that builds a new SubscriptionFactory when invoked.
 */
package app.di

val subscriptionFactoryDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> SubscriptionFactory =
    { SubscriptionFactory() }
