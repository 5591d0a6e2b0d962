package app.modules

import analytics.AnalyticsEventsReporter
import analytics.QonversionAnalytics
import analytics.RegistrationAnalytics
import analytics3.AmplitudeAnalytics
import analytics3.AnalyticsService
import analytics5.FirebaseAnalyticsTracker
import analytics6.AnalyticsTracker
import analytics6.CompositeAnalytics
import analytics6.Notifier
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import app.analytics3.ActivityCallback
import app.analytics3.AppsflyerAnalytics
import app.datastore.DataStoreProvider
import app.onboarding.OnboardingLoginViewModel
import app.onboarding.OnboardingViewModel
import app.session.UserConsentDebugSettingsRepository
import app.subscription.datasource.SpecialOfferLocalDataSource
import app.subscription.datasource.SpecialOfferPreferencesDataSource
import app.subscription.repository.CollectionItemsSource
import app.subscription.repository.DynamicSubscriptionRepository
import app.ui.visibility.FloatingSubscriptionBannerWidgetViewModel
import app.video.VideoViewModel
import eo.GoogleUmpManager
import java.io.File
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import usecase.AddRockToCollectionUseCase
import usecase.AddRockToCollectionUseCaseImpl

/**
 * Types that the app's classes get from Koin and that none of the other modules declares.
 */
val gapModule = module {
    @Suppress("UNCHECKED_CAST")
    single<DataStore<Preferences>> {
        PreferenceDataStoreFactory.create(produceFile = DataStoreProvider(androidContext()) as () -> File)
    }

    // Analytics: one instance of each service, fanned out to by one CompositeAnalytics. The SDK
    // keys are those of the stand-ins (stubs/android), which accept any key.
    single { AmplitudeAnalytics(androidApplication(), STAND_IN_KEY, emptySet()) } binds arrayOf(AnalyticsService::class)
    single { AppsflyerAnalytics(androidContext(), STAND_IN_KEY) } binds arrayOf(ActivityCallback::class)
    single { FirebaseAnalyticsTracker(androidApplication()) }
    single { QonversionAnalytics() }
    single { CompositeAnalytics(get(), get(), get(), get()) } binds arrayOf(AnalyticsTracker::class, Notifier::class)
    factory<RegistrationAnalytics> { AnalyticsEventsReporter(get()) }

    // Consent
    single { GoogleUmpManager(androidContext()) }
    single<UserConsentDebugSettingsRepository>(definition = DeviceFlagsDefinition.instance)

    // Special offer of the paywall, and the floating banner that opens the paywall (source first)
    viewModel { params -> FloatingSubscriptionBannerWidgetViewModel(params.get(), get(), get()) }
    factory<SpecialOfferLocalDataSource> { SpecialOfferPreferencesDataSource(get()) }
    factory<CollectionItemsSource> { DynamicSubscriptionRepository(get()) }

    // Adding a recognized rock to a collection (identification result screen)
    factory<AddRockToCollectionUseCase> { AddRockToCollectionUseCaseImpl(get(), get()) }

    // Onboarding
    viewModel { OnboardingViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { OnboardingLoginViewModel(get(), get(), get(), get()) }

    // Video screen: the video id comes from the activity's intent
    viewModel { params -> VideoViewModel(params.get(), get()) }
}

private const val STAND_IN_KEY = "stand-in"
