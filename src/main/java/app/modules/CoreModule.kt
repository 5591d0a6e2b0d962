/*
 * Registers session, billing, auth, settings, stats and sync services in Koin, and merges five
 * other modules into the same container. Each type maps to a definition object from this package.
 * Single entries share one instance, while factory entries build a new one on each request.
 * Entries marked createdAtStart are built as soon as Koin starts rather than on first request.
 */
package app.modules

import app.auth.FacebookAuthManager
import app.auth.GoogleAuthManager
import app.auth.listener.AuthStateListener
import app.banner.interactor.ConnectionController
import app.data.AppLaunchRepository
import app.data.AppLaunchRepositoryImpl
import app.data.AuthRepository
import app.data.BillingRepositoryImpl
import app.data.FirebaseAuthRepositoryImpl
import app.di3.AppModules
import app.session.Auth
import app.session.Billing
import app.session.Profile
import app.session.Repository
import app.session.Session
import app.session.Settings
import app.stats.StatsSource
import app.collection.CollectionRepository
import session2.CacheManager
import session2.ExternalIntentHandler
import session2.ServiceController
import session2.TimerController
import session2.UserStateChecker
import di2.DiModules
import io.IoModuleHolder
import ip.IpModuleHolder
import navigation.MainTabActionsInteractor
import org.koin.dsl.binds
import org.koin.dsl.module
import newsdata.InjectedDataProvider
import products.BillingProductsRepository
import sync2.SyncVelvaDexInCollectionsAndHistoryUseCase
import usecase.SyncUserDataUseCase

val AppModule = module {
    includes(
        app.di4.appModule,
        DiModules.recognitionModule,
        IoModuleHolder.ioModule,
        AppModules.appModule,
        IpModuleHolder.ipModule,
    )
    single<MainTabActionsInteractor>(definition = SingleInstanceFactory)
    // One BillingRepositoryImpl also answers requests for Billing and BillingProductsRepository,
    // so ViewModelFactory's Billing lookup receives this same shared instance.
    single<BillingRepositoryImpl>(definition = CompositeSingleDefinition) binds arrayOf(Billing::class, BillingProductsRepository::class)
    factory<InjectedDataProvider>(definition = BillingPriceProviderFactoryDefinition)
    // Requests for AppLaunchRepository and Repository return this same single
    // AppLaunchRepositoryImpl rather than separate copies.
    single<AppLaunchRepositoryImpl>(definition = AppLaunchRepositorySingleDefinition) binds arrayOf(AppLaunchRepository::class, Repository::class)
    // Profile, Session and Auth are the three singles that FlowFactory reads to build
    // ContactUsUrlProvider.
    single<Profile>(definition = DeviceProfileProviderSingleDefinition)
    single<Session>(definition = AppInfoRepositorySingleDefinition)
    single<GoogleAuthManager>(definition = GoogleAuthManagerSingleDefinition)
    single<FacebookAuthManager>(definition = FacebookAuthManagerSingleDefinition)
    // The shared FirebaseAuthRepositoryImpl is also returned for AuthRepository and
    // AuthStateListener.
    single<FirebaseAuthRepositoryImpl>(definition = FirebaseAuthRepositorySingleDefinition) binds arrayOf(AuthRepository::class, AuthStateListener::class)
    // Settings is served by the RemoteConfigRepositoryImpl from SingleFactory and is built at
    // startup, so a CoroutineScope, such as the single in FeaturesModule, must already be declared
    // by then.
    single<Settings>(createdAtStart = true, definition = SingleFactory)
    // Factory entries like this one hand out a new StatsSource on every request, unlike the shared
    // singles.
    factory<StatsSource>(definition = StatsRepositoryDefinition.instance)
    single<ServiceController>(definition = RateUsInteractorDefinition.instance)
    single<ConnectionController>(definition = AppBannerShowingInteractorDefinition.instance)
    single<UserStateChecker>(definition = RockCollectionsLimitsInteractorDefinition.instance)
    factory<ExternalIntentHandler>(definition = AuthServiceInteractorDefinition.instance)
    single<Auth>(definition = UserAuthRepositoryDefinition.instance)
    factory<CacheManager>(definition = UserDataInteractorDefinition.instance)
    single<TimerController>(createdAtStart = true, definition = UserConsentStatusInteractorDefinition.instance)
    factory<SyncUserDataUseCase>(definition = MineralsSyncUseCaseFactoryDefinition(2))
    factory<SyncVelvaDexInCollectionsAndHistoryUseCase>(definition = DependencyServiceFactory)
    factory<CollectionRepository>(definition = CollectionRepositoryFactory)
}
