/*
 * Koin definition building a VelvaDexFragmentFactory, registered as the CollectionItemFactory.
 */
package app.di

val VelvaDexFragmentDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> VelvaDexFragmentFactory = {
    VelvaDexFragmentFactory()
}
