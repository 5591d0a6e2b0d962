package app.di

/**
 * The receiver scope is handed to the constructor, which resolves its repository from it.
 */
val subscriptionNavigationDefinition: dk.c_2.(ak.a_2) -> SubscriptionNavigationCommandFactory =
    { SubscriptionNavigationCommandFactory(this) }
