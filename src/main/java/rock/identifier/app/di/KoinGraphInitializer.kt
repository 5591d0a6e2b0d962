/*
 * An App Startup initializer that starts the global Koin container with the AppKoinDeclaration
 * modules. It declares no dependencies on other initializers.
 */
package rock.identifier.app.di

import android.content.Context
import androidx.startup.Initializer
import declaration.AppKoinDeclaration
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

class KoinGraphInitializer : Initializer<KoinApplication> {

    override fun dependencies() = emptyList<Class<out Initializer<*>>>()

    override fun create(context: Context): KoinApplication {
        val moduleList = AppKoinDeclaration(context)
        // startKoin throws if Koin is already started, so this may run only once per process.
        return startKoin(moduleList)
    }


}
