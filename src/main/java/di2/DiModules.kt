/*
 * Koin module that creates a new OnboardingDataSourceImpl on each request, resolving its argument
 * from the container.
 */
package di2

import onboarding.data.OnboardingDataSource
import onboarding.data.OnboardingDataSourceImpl
import org.koin.dsl.module

object DiModules {
    val recognitionModule = module {
        factory<OnboardingDataSource> {
            OnboardingDataSourceImpl(get())
        }
    }
}
