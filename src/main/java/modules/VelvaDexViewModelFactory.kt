package modules

import analytics8.CollectionEvents
import androidx.lifecycle.SavedStateHandle
import app.velvadex.VelvaDexArgs
import app.velvadex.repository.VelvaDexRepository
import app.session.Billing
import app.session.Sync
import app.collection.CollectionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.AddRockToCollectionUseCase
import rock.identifier.features.rock_info.ui.VelvaDexViewModel
import results.NavigationToRockCollectionSelectionFactory
import results.NavigationToDynamicSubscriptionFactory
import results.NavigationToGalleryFactory
import results.NavigationToVelvaDexFactory
import results.NavigationToVideoFactory
import session2.UserStateChecker

internal object VelvaDexViewModelFactory : Function2<Scope, ParametersHolder, VelvaDexViewModel> {
    override fun invoke(scope: Scope, holder: ParametersHolder): VelvaDexViewModel {
        // Only parameter 0 is read from the holder, and it must be VelvaDexArgs. A missing or
        // wrongly typed value fails when the view model is created. The other dependencies come
        // from the scope in constructor order.
        return VelvaDexViewModel(
            holder.elementAt(0, VelvaDexArgs::class),
            scope.get<SavedStateHandle>(),
            scope.get<NavigationToVelvaDexFactory>(),
            scope.get<NavigationToGalleryFactory>(),
            scope.get<NavigationToVideoFactory>(),
            scope.get<NavigationToDynamicSubscriptionFactory>(),
            scope.get<NavigationToRockCollectionSelectionFactory>(),
            scope.get<Sync>(),
            scope.get<VelvaDexRepository>(),
            scope.get<Billing>(),
            scope.get<UserStateChecker>(),
            scope.get<CollectionRepository>(),
            scope.get<AddRockToCollectionUseCase>(),
            scope.get<CollectionEvents>(),
        )
    }
}
