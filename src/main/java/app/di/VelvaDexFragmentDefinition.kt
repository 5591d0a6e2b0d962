package app.di

/**
 * The scope receiver and the parameter are ignored; every resolution returns a new factory.
 */
val VelvaDexFragmentDefinition: dk.c_2.(ak.a_2) -> VelvaDexFragmentFactory = {
    VelvaDexFragmentFactory()
}
