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
import app.di.main.DataModule
import app.di3.AppModules
import app.module.IdentificationScopes
import app.session.Auth
import app.session.Billing
import app.session.Preferences
import app.session.Profile
import app.session.Repository
import app.session.Session
import app.session.Settings
import app.stats.StatsSource
import collection.CollectionRepository
import common.CommonModules
import session2.CacheManager
import session2.ExternalIntentHandler
import session2.ServiceController
import session2.TimerController
import session2.UserStateChecker
import di2.DiModules
import io.IoModuleHolder
import ip.IpModuleHolder
import navigation.NavigationEntry
import network.NetworkModule
import org.koin.dsl.binds
import org.koin.dsl.module
import platform.PlatformModule
import pricing.PriceProvider
import products.BillingProductsRepository
import service.AuthTokenService
import service.DependencyService
import sync.SyncState

val AppModule = module {
    // Included modules load together with the declarations below, so a type declared both here and
    // in one of them collides under Koin's override rules.
    includes(
        module(moduleDeclaration = NetworkModule),
        DiModules.RecognitionModule,
        PlatformModule.platformModule,
        IoModuleHolder.ioModule,
        AppModules.appModule,
        IpModuleHolder.ipModule,
        module(moduleDeclaration = DataModule),
        IdentificationScopes.identificationModule,
        CommonModules.commonModule,
    )
    single<NavigationEntry>(definition = NavigationEntryDefinition)
    // One BillingRepositoryImpl instance also answers requests for Billing and
    // BillingProductsRepository; as a factory, each request would get a separate copy.
    single<BillingRepositoryImpl>(definition = CompositeSingleDefinition) binds arrayOf(Billing::class, BillingProductsRepository::class)
    factory<PriceProvider>(definition = PriceProviderDefinition)
    // The same AppLaunchRepositoryImpl instance is returned for AppLaunchRepository and
    // Repository.
    single<AppLaunchRepositoryImpl>(definition = AppLaunchRepositoryDefinition) binds arrayOf(AppLaunchRepository::class, Repository::class)
    single<Profile>(definition = ProfileDefinition)
    single<Session>(definition = SessionDefinition)
    single<GoogleAuthManager>(definition = GoogleAuthManagerDefinition)
    single<FacebookAuthManager>(definition = FacebookAuthManagerDefinition)
    // A single instance is both the AuthRepository and the AuthStateListener, so listener
    // callbacks and repository state live in one object.
    single<FirebaseAuthRepositoryImpl>(definition = FirebaseAuthRepositoryDefinition) binds arrayOf(AuthRepository::class, AuthStateListener::class)
    // This is built eagerly when Koin starts, so everything it resolves must already be available
    // at that point.
    single<Settings>(createdAtStart = true, definition = SingleFactory)
    // Factories return a new instance on every get, so state kept in one is never shared.
    factory<StatsSource>(definition = StatsSourceDefinition)
    factory<Preferences>(definition = PreferencesDefinition)
    single<ServiceController>(definition = ServiceControllerDefinition)
    single<ConnectionController>(definition = ConnectionControllerDefinition)
    single<UserStateChecker>(definition = UserStateCheckerDefinition)
    factory<ExternalIntentHandler>(definition = ExternalIntentHandlerDefinition)
    single<Auth>(definition = AuthDefinition)
    factory<CacheManager>(definition = CacheManagerDefinition)
    // This is created at startup even if nothing injects it.
    single<TimerController>(createdAtStart = true, definition = TimerControllerDefinition)
    factory<SyncState>(definition = SyncStateDefinition(2))
    factory<DependencyService>(definition = DependencyServiceFactory)
    factory<CollectionRepository>(definition = TokenServiceFactory)
    factory<AuthTokenService>(definition = ServiceFactory)
}
