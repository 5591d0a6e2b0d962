package rock.identifier.app

import android.net.ConnectivityManager
import app.config2.ApiConfig
import app.crypto.AndroidKeyStoreStandIn
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import extensions.navigateTo
import kotlinx.coroutines.CoroutineScope
import results.ActionSource
import results.SearchRocksNavigationCommandFactory
import rock.identifier.features.search.ui.SearchRocksFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import onboarding.data.OnboardingDataSource
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import rock.identifier.features.onboarding.ui.OnboardingFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import rock.identifier.app.view.activity.main.MainActivity
import rock.identifier.app.view.fragment.main.MainFragment
import rock.identifier.stone.gem.crystal.mineral.R
import rock.identifier.stubserver.StubServer

/**
 * The stand-in backend, and the AndroidKeyStore stand-in, for a test class that creates the app:
 * started in its @BeforeClass, before Robolectric creates the Application, so Koin reads the
 * backend setting already pointed at it.
 */
internal object StandInBackend {
    private lateinit var server: StubServer

    fun start(): StubServer {
        server = StubServer.start(0)
        System.setProperty(ApiConfig.API_URL_PROPERTY, server.apiUrl())
        System.setProperty(ApiConfig.CDN_URL_PROPERTY, server.cdnUrl())
        AndroidKeyStoreStandIn.install()
        return server
    }

    fun stop() = server.stop()

    /** The running stand-in, for tests that read what it received. */
    fun server(): StubServer = server
}

/** Base of a test class that creates the app: the stand-in backend runs around the class. */
abstract class StandInBackendTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            StandInBackend.start()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = StandInBackend.stop()
    }
}

/** A later launch: onboarding was shown before, so the activity opens the main screen. */
internal fun launchMainScreen(): MainFragment {
    runBlocking { GlobalContext.get().get<OnboardingDataSource>().setOnboardingShown() }
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
    awaitMain { navHost.navController.currentDestination?.id == R.id.mainFragment }
    awaitMain { navHost.childFragmentManager.primaryNavigationFragment?.view != null }
    return navHost.childFragmentManager.primaryNavigationFragment as MainFragment
}

/** A first launch: the activity opens the onboarding. */
internal fun launchOnboarding(): OnboardingFragment =
    onboardingOf(Robolectric.buildActivity(MainActivity::class.java).setup().get())

/** The onboarding [activity] shows, once its view is created. */
internal fun onboardingOf(activity: MainActivity): OnboardingFragment {
    val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
    awaitMain { (navHost.childFragmentManager.primaryNavigationFragment as? OnboardingFragment)?.view != null }
    return navHost.childFragmentManager.primaryNavigationFragment as OnboardingFragment
}

/** A later launch, then the search screen as Home's search opens it; returns the app's NavHost. */
internal fun openSearchScreen(): NavHostFragment {
    val main = launchMainScreen()
    val navHost = main.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
    navHost.navController.navigateTo(GlobalContext.get().get<SearchRocksNavigationCommandFactory>().create(ActionSource.MAIN))
    awaitMain { navHost.childFragmentManager.primaryNavigationFragment is SearchRocksFragment }
    return navHost
}

/**
 * The device's active network has internet, as on a phone that is online; the network callbacks
 * registered so far (WorkManager's network constraint among them) are told so.
 */
internal fun deviceOnline() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
}

internal fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done], while background work (HTTP) goes on. */
internal fun awaitMain(done: () -> Boolean) {
    repeat(100) {
        idleMain()
        if (done()) return
        Thread.sleep(100)
    }
    assertTrue("timed out", done())
}

/**
 * Runs [block] off the main thread while the main looper goes on: repository calls may wait on
 * work (the upload worker, Room) that needs the main looper, which runBlocking on it would stall.
 */
internal fun <T> offMain(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    awaitMain { result.isCompleted }
    return runBlocking { result.await() }
}
