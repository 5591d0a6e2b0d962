/*
 * Declares the Koin module that registers the app's view models and also pulls in the app and
 * session modules. Each lambda entry builds its view model by calling get() once per constructor
 * argument. Each get() picks a binding from the argument's type, so every one of those types must
 * be bound somewhere in the loaded graph. Two different classes named MainViewModel are
 * registered, one from app.main and one from app.listener.
 */
package app.modules

import app.main.MainViewModel
import app.main.StartViewModel
import app.bratator.viewmodel.BrataTorTabViewModel
import app.ui.actions.RocksTabViewModel
import results.CaptureMode
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module
import session.SessionModules
import settings.ui.SettingsViewModel

@Suppress("DEPRECATION")
val module = module {

    viewModel<MainViewModel> {
        MainViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel<StartViewModel> {
        StartViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Written fully qualified because the imported MainViewModel from app.main has the same simple
    // name.
    viewModel<app.listener.MainViewModel> {
        app.listener.MainViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModelOf(::RocksTabViewModel)
    viewModel<BrataTorTabViewModel> {
        BrataTorTabViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }

    // The included modules' bindings are loaded along with this one, so the get() calls above can
    // resolve against them.
    includes(
        app.di4.appModule,
        SessionModules,
    )

    viewModel<app.ui.visibility.SubscriptionBannerWidgetViewModel>(
        definition = ViewModelFactory
    )

    viewModel<SettingsViewModel> {
        SettingsViewModel(
            get()
        )
    }
}
