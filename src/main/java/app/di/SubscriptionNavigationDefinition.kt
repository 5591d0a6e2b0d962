/*
 * Koin definition that passes the resolving scope to the SubscriptionNavigationCommandFactory
 * constructor.
 */
package app.di

val subscriptionNavigationDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> SubscriptionNavigationCommandFactory =
    { SubscriptionNavigationCommandFactory(this) }
