package app.di

/**
 * The receiver and parameter are unused; each call returns a new banner state.
 */
val VelvaDexFactoryDefinitionGroup: dk.c_2.(ak.a_2) -> FloatingSubscriptionBannerState =
    { FloatingSubscriptionBannerState() }
