package app.di

import app.collections.items.CollectionItemFactory

val commandFactoriesModule = ef.b_2.b {
    // factory definition of CollectionItemFactory in the root scope
    val beanDefinition = vj.a_2(
        ck.c_2.e,
        CollectionItemFactory::class,
        null,
        VelvaDexFragmentDefinition,
        vj.d_2.Factory,
        emptyList(),
    )
    val factory = xj.a_2(beanDefinition)
    // The definition has no effect until it is passed to b.
    b(factory)
}
