package app.di

/**
 * The receiver and parameter are unused; each call creates a new factory.
 */
val searchCommandDefinition: dk.c_2.(ak.a_2) -> SearchCommandFactory =
    { SearchCommandFactory() }
