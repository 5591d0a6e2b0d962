package modules

import analytics8.CollectionEvents
import androidx.lifecycle.SavedStateHandle
import app.velvadex.repository.VelvaDexRepository
import app.session.Billing
import app.session.Sync
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import results.NavigationToDynamicSubscriptionFactory
import results.NavigationToGalleryFactory
import results.NavigationToVelvaDexFactory
import results.NavigationToVideoFactory
import velvadex.result.VelvaDexInResultArgs
import velvadex.result.VelvaDexInResultViewModel

/**
 * Builds VelvaDexInResultViewModel, which velvaDexModule registers under viewModel.
 */
internal object CropViewModelFactory : Function2<Scope, ParametersHolder, VelvaDexInResultViewModel> {
    override fun invoke(scope: Scope, holder: ParametersHolder): VelvaDexInResultViewModel {
        // The caller must pass VelvaDexInResultArgs as parameter 0. Every other argument is
        // resolved from the scope, so each type must be registered there.
        return VelvaDexInResultViewModel(
            holder.elementAt(0, VelvaDexInResultArgs::class),
            scope.get<SavedStateHandle>(),
            scope.get<NavigationToVelvaDexFactory>(),
            scope.get<NavigationToGalleryFactory>(),
            scope.get<NavigationToVideoFactory>(),
            scope.get<NavigationToDynamicSubscriptionFactory>(),
            scope.get<Sync>(),
            scope.get<VelvaDexRepository>(),
            scope.get<Billing>(),
            scope.get<CollectionEvents>(),
        )
    }
}
