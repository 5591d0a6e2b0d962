/*
 * Registers a Koin module that binds the feature repository and use-case interfaces to their
 * implementations; because they are factories, every injection gets a new instance.
 */
package di.modules

import org.koin.dsl.module
import repository.FeatureRepository
import repository.FeatureRepositoryImpl
import usecase.FeatureUseCase
import usecase.FeatureUseCaseImpl

internal object DiModule {
    val appModule = module {
        factory<FeatureRepository> {
            FeatureRepositoryImpl(get())
        }
        factory<FeatureUseCase> { FeatureUseCaseImpl(get()) }
    }
}
