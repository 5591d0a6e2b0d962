package app.di

/**
 * The receiver and parameter are unused; each call creates a new factory.
 */
val videoCommandDefinition: dk.c_2.(ak.a_2) -> VideoCommandFactory =
    { VideoCommandFactory() }
