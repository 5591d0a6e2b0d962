/*
 * Registers both subscription view models with Koin's viewModel DSL, so instances are tied to the
 * requesting ViewModelStoreOwner and built by the collections and similar factory lambdas.
 */
package collections.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import subscription.ui.DynamicSubscriptionViewModel
import subscription.banner.SnDynamicSubscriptionViewModel

val viewModelsModule = module {
    viewModel<DynamicSubscriptionViewModel>(definition = CollectionsViewModelFactory)
    viewModel<SnDynamicSubscriptionViewModel>(definition = SimilarViewModelFactory)
}
