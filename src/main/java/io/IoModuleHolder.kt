/*
 * Declares the Koin module for user profile, auth, settings and imaging types, binding each
 * interface to a definition object in this package.
 */
package io

import app.account.repository.UserProfileRepository
import app.imaging.ImagingService
import app.session.Sync
import auth.AuthApi
import org.koin.dsl.module
import profile.UpdateUserProfileUseCase
import user.local.UserLocalDataSource

object IoModuleHolder {
    val ioModule =
        module {
            factory<UserLocalDataSource>(definition = RockDatabaseServiceFactory)
            factory<AuthApi>(definition = UserRemoteDataSourceFactory)
            single<Sync>(definition = UserSettingsRepositorySingleton)
            // single keeps one repository per Koin instance. Its factory-scoped dependencies are
            // created once, at its first resolution, and reused from then on.
            single<UserProfileRepository>(definition = AggregateServiceSingleton)
            factory<UpdateUserProfileUseCase>(definition = UpdateUserProfileUseCaseFactory)
            factory<ImagingService>(definition = ImagingServiceFactory)
        }
}
