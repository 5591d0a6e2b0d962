/*
 * Registers the given Context as a singleton in the root scope of a module. When the module is
 * created at start, the factory is also added to the module's set.
 */
package android.di

import android.content.Context
import definition.Kind
import definition.ScopeState
import instance.SingleInstanceFactory
import app.module2.Module
import parameters.ParametersHolder
import di.scope.ScopeRegistry
import scope.Scope

class ContextModuleDefinition(val context: Context) : (Module) -> Unit {

  override fun invoke(module: Module) {
    // Ignores its parameters and returns the captured context each time it is invoked.
    val definition: Scope.(ParametersHolder) -> Context = { this@ContextModuleDefinition.context }
    val scopeState = ScopeState(
      ScopeRegistry.rootScopeQualifier,
      Context::class,
      null,
      definition,
      Kind.Singleton,
      emptyList(),
    )
    val factory = SingleInstanceFactory(scopeState)
    module.addFactory(factory)
    if (module.createdAtStart)
      module.addSetFactory(factory)
  }


}
