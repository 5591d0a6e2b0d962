/*
 * Module declaration lambda that adds nothing to the module it receives.
 */
package app.modules

import kotlin.jvm.internal.Lambda
import org.koin.core.module.Module

internal object EmptyModuleDefinition : Function1<Module, Unit>, Lambda<Unit>(1) {
    override fun invoke(module: Module) { }
}
