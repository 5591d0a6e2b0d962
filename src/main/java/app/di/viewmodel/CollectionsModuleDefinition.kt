/*
 * Adds both collection view models to a given Koin module, which lets CollectionsModule pass this
 * object as its declaration.
 */
package app.di.viewmodel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal object CollectionsModuleDefinition : (Module) -> Unit {
	override fun invoke(module: Module) {
		module.viewModel(definition = CollectionViewModelFactory)
		module.viewModel(definition = RockCollectionSelectionViewModelFactory)
	}
}
