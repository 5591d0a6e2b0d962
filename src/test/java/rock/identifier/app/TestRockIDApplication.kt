package rock.identifier.app

import androidx.work.impl.WorkManagerImpl
import app.banner.PrefsBannerStatusStore
import java.lang.ref.SoftReference
import news.SmartNews
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import rock.identifier.app.di.KoinGraphInitializer
import rock.identifier.app.logging.TimberInitializer
import timber.log.Timber

/**
 * The app's real Application as Robolectric creates it for the launcher and tests (Robolectric
 * uses a `Test`-prefixed subclass when one exists). On a phone the manifest's androidx.startup
 * provider starts Koin and Timber before Application.onCreate; Robolectric does not create
 * manifest providers first, so this runs their initializers, then runs the app's own onCreate.
 */
class TestRockIDApplication : RockIDApplication() {

    override fun onCreate() {
        // Each test gets a new Application in the same JVM: start from a clean process state.
        if (GlobalContext.getOrNull() != null) stopKoin()
        SmartNews.instance = null
        // The banner precache store keeps the Application that created it.
        PrefsBannerStatusStore.instance = SoftReference(null)
        // As Android's package manager does, the app's process is named after its package when
        // the manifest names none (WorkManager runs work only in that process).
        applicationInfo.processName = applicationInfo.processName ?: packageName
        // WorkManager keeps its instance in statics: the next use builds one for this Application
        // (its worker factory, its network state).
        WorkManagerImpl::class.java.declaredFields.filter { it.type == WorkManagerImpl::class.java }
            .forEach { it.isAccessible = true; it.set(null, null) }
        Timber.uprootAll()
        KoinGraphInitializer().create(this)
        TimberInitializer().create(this)
        super.onCreate()
    }
}
