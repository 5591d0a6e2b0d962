package modules

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import rock.identifier.features.rock_info.ui.VelvaDexViewModel
import velvadex.result.VelvaDexInResultViewModel
import app.analytics.RockFilter
import app.analytics.TapAnalyticsTracker
import repository.SearchRepository
import repository.SearchRepositoryImpl
import search2.SearchRocksViewModel
import feedback.UserFeedbackRepository
import feedback.UserFeedbackRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import rock.identifier.features.rock_info.data.worker.SendUserFeedbackWorker

val velvaDexModule = module(moduleDeclaration = VelvaDexModuleDefinition)

private object VelvaDexModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // Both view models are declared with viewModel. Each expects its args as the first
        // definition parameter when it is requested.
        module.viewModel<VelvaDexInResultViewModel>(definition = CropViewModelFactory)

        module.viewModel<VelvaDexViewModel>(definition = VelvaDexViewModelFactory)
        // Search: its view model takes SearchRocksArgs as the first definition parameter.
        module.viewModel<SearchRocksViewModel> { params -> SearchRocksViewModel(params.get(), get(), get(), get(), get()) }
        module.single<SearchRepository> { SearchRepositoryImpl(get()) }
        // The daily insight takes its arguments Bundle as the first definition parameter.
        module.viewModel { params ->
            rock.identifier.features.explore.ui.insight.DailyInsightViewModel(
                params.get(), get(), analytics.ExploreAnalytics(get()),
                rock.identifier.features.explore.ui.insight.ExploreDirections(get()),
            )
        }
        // A popular group: its view model takes PopularGroupArgs as the first definition parameter.
        module.viewModel<search.popular.group.RocksPopularGroupViewModel> { params -> search.popular.group.RocksPopularGroupViewModel(params.get(), get(), get()) }
        module.factory<RockFilter> { TapAnalyticsTracker(get()) }
        module.viewModel { rock.identifier.features.magnetometer.ui.MagnetometerViewModel() }
        // Cross-promo: its view model takes the fragment's arguments bundle as the first definition parameter.
        module.viewModel { params -> rock.identifier.features.cross_promo.ui.CrossPromoViewModel(params.get()) }
        module.viewModel { card.CardViewModel() }
        module.single<UserFeedbackRepository> { UserFeedbackRepositoryImpl(get()) }
        // Koin's worker factory passes WorkerParameters as parameter 0.
        module.worker { params -> SendUserFeedbackWorker(androidContext(), params.get(), get()) }
    }
}
