/*
 * Registers the given context as a singleton Application in the root scope of a module, and adds
 * its factory to the module's set as well when the module is created at start. After that it
 * passes the same factory to registerClass with Context::class.
 */
package android.di

import android.app.Application
import android.content.Context
import binding.registerClass
import definition.Kind
import definition.ScopeContext
import definition.ScopeState
import instance.SingleInstanceFactory
import app.module2.Module
import parameters.ParametersHolder
import di.scope.ScopeRegistry
import scope.Scope

class AndroidModuleDefinition(val context: Context) : (Module) -> Unit {

  override fun invoke(module: Module) {
    // The cast runs only when this definition is invoked, so a context that is not an Application
    // fails at resolution, not here.
    val definition: Scope.(ParametersHolder) -> Application = {
      this@AndroidModuleDefinition.context as Application
    }
    val scopeState = ScopeState(
      ScopeRegistry.rootScopeQualifier,
      Application::class,
      null,
      definition,
      Kind.Singleton,
      emptyList(),
    )
    val factory = SingleInstanceFactory(scopeState)
    module.addFactory(factory)
    if (module.createdAtStart)
      module.addSetFactory(factory)

    registerClass(ScopeContext(module, factory), Context::class)
  }


}
