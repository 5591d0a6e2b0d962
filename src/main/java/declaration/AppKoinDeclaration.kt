/*
 * Configures a Koin application when invoked. It sets the Android context, registers the backend
 * config as the Koin property "ApiConfig" and loads the app's module list. Being a function
 * object, it can be passed wherever a KoinApplication configuration lambda is expected.
 */
package declaration

import app.di.viewmodel.CollectionsModule
import account.di.accountModule
import android.content.Context
import app.config2.ApiConfig
import app.di.main.DataModule
import app.module.identificationModule
import app.modules.ChartModule
import app.modules.DefinitionsHolder
import app.modules.FeaturesModule
import app.modules.aggregateModule
import app.modules.gapModule
import app.modules.module
import app.modules.workerModule
import collections.di.viewModelsModule
import app.di.commandFactoriesModule
import modules.velvaDexModule
import di.CameraModule
import features.ScreenModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/**
 * What Koin starts with: the Android context, the backend setting (Koin property "ApiConfig",
 * read from the system properties that the launcher and tests point at the backend) and the
 * app's modules.
 */
class AppKoinDeclaration(private val context: Context) : (KoinApplication) -> Unit {

    override fun invoke(koinApplication: KoinApplication) {
        with(koinApplication) {
            // Lets Koin definitions get the Context through androidContext().
            androidContext(context)
            // fromSystemProperties() runs once, when this declaration is invoked, so later changes
            // to those system properties don't reach Koin.
            properties(mapOf("ApiConfig" to ApiConfig.fromSystemProperties()))
            modules(
                DefinitionsHolder.appModule,
                module,
                aggregateModule,
                FeaturesModule,
                ChartModule,
                workerModule,
                gapModule,
                viewModelsModule,
                identificationModule,
                DataModule,
                CameraModule.module,
                ScreenModules,
                CollectionsModule,
                velvaDexModule,
                commandFactoriesModule,
                accountModule,
            )
        }
    }
}
