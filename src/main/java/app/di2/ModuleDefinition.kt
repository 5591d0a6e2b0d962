/*
 * Registers two Koin singletons on the given module: a listener made by NoArgFactory and a service
 * made by ServiceFactory with the held config.
 */
package app.di2

import billing.BillingApi
import billing.BillingListener
import billing.BillingService
import org.koin.core.module.Module

/**
 * Koin module that registers the billing singletons.
 */
class ModuleDefinition(private val config: BillingApi) : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<BillingListener>(definition = NoArgFactory)
        module.single<BillingService>(definition = ServiceFactory(config))
    }
}
