package app.di

/**
 * The receiver and parameter are unused; each call creates a new instance.
 */
val subscriptionFactoryDefinition: dk.c_2.(ak.a_2) -> SubscriptionFactory =
    { SubscriptionFactory() }
