package app.modules

import account.di.AccountModule
import analytics.AnalyticsModule
import app.main.MainViewModel
import app.main.StartViewModel
import app.bratator.viewmodel.BrataTorTabViewModel
import app.ui.actions.RocksTabViewModel
import results.CaptureMode
import collections.di.ViewModelsModule
import network.NetworkModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module
import modules.VelvaDexModule
import features.ScreenModules
import session.SessionModules
import settings.ui.SettingsViewModel
import storage.StorageModule
import app.di.viewmodel.CollectionsModule

/**
 * Silences deprecation warnings raised by calls inside this module block.
 */
@Suppress("DEPRECATION")
val module = module {

    viewModel<MainViewModel> {
        MainViewModel(
            savedStateHandle = get(),
            navigationToDynamicSubscriptionFactory = get(),
            onboardingDataSource = get(),
            serviceController = get(),
            connectionController = get(),
            timerController = get()
        )
    }

    viewModel<StartViewModel> {
        StartViewModel(
            session = get(),
            billing = get(),
            appLaunchRepository = get(),
            auth = get(),
            cacheManager = get(),
            timerController = get(),
            onboardingDataSource = get(),
            actionListener = get(),
            notifier = get(),
            settings = get(),
            analyticsService = get()
        )
    }

    // Fully qualified because app.main.MainViewModel is also imported; the two are distinct types
    // and each gets its own definition.
    viewModel<app.listener.MainViewModel> {
        app.listener.MainViewModel(
            savedStateHandle = get(),
            navigator = get(),
            appLaunchRepository = get(),
            serviceController = get(),
            mainTabsAnalyticEvents = get(),
            captureRockNavigationCommandFactory = get()
        )
    }

    // viewModelOf resolves every constructor parameter with get(), so each one must have a binding
    // in the graph.
    viewModelOf(::RocksTabViewModel)
    viewModel<BrataTorTabViewModel> {
        BrataTorTabViewModel(
            navigationToDynamicSubscriptionFactory = get(),
            collectionsStore = get(),
            authStateChecker = get(),
            collectionAnalytics = get()
        )
    }

    // The included modules load together with this one. The get() calls above run only when a view
    // model is created, so listing includes after the definitions is fine.
    includes(
        NetworkModule.networkModule,
        ViewModelsModule.viewModelsModule,
        AccountModule.module,
        VelvaDexModule.velvaDexModule,
        CollectionsModule.module,
        ScreenModules.module,
        StorageModule.storageModule,
        SessionModules.module,
        AnalyticsModule.analyticsModule
    )

    // it is the ParametersHolder given at the request site, passed to the factory unchanged.
    viewModel<app.ui.visibility.SubscriptionBannerWidgetViewModel>(
        definition = { ViewModelFactory.createViewModel(it) }
    )

    // The capture mode is passed as the first definition parameter
    viewModel<app.ui.visibility.FloatingSubscriptionBannerWidgetViewModel> { (captureMode: CaptureMode) ->
        app.ui.visibility.FloatingSubscriptionBannerWidgetViewModel(
            captureMode = captureMode,
            navigationToDynamicSubscriptionFactory = get(),
            billing = get()
        )
    }

    viewModel<SettingsViewModel> {
        SettingsViewModel(
            sync = get()
        )
    }
}
