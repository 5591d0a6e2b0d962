package rock.identifier.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.NavHostFragment
import app.config2.ApiResult
import api.manager.RemoteApiManager
import app.config2.ApiConfig
import app.crypto.AndroidKeyStoreStandIn
import app.crypto.TokenStorage
import app.bratator.viewmodel.BrataTorTabViewModel
import app.bratator.viewmodel.OnAddCollectionClickedAction
import app.collection.model.CollectionItem
import app.dialog2.NavCommand
import app.model.PremiumStatus
import app.onboarding.OnboardingViewModel
import app.session.Billing
import kotlinx.coroutines.runBlocking
import onboarding.data.OnboardingDataSource
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import rock.identifier.app.view.activity.main.MainActivity
import rock.identifier.stone.gem.crystal.mineral.R
import rock.identifier.stubserver.StubServer

/**
 * The app's start as on a phone: Robolectric creates the real Application (Koin graph of
 * AppKoinDeclaration, pointed at the stand-in backend) and MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstLaunchShowsOnboardingAndObtainsApiToken() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

        assertEquals(R.id.onboardingFragment, navHost.navController.currentDestination?.id)
        val koin = GlobalContext.get()
        awaitMain { runBlocking { koin.get<TokenStorage>().getToken() } != null }
        assertTrue(runBlocking { koin.get<RemoteApiManager>().getHistoryResents(null) } is ApiResult.Success)
    }

    @Test
    fun continueThroughOnboardingStoresFlagAndOpensPaywallForUnpaidUser() {
        val koin = GlobalContext.get()
        val viewModel = koin.get<OnboardingViewModel> { parametersOf(SavedStateHandle()) }
        viewModel.onSplashFinished()
        awaitMain { viewModel.pageStates.value.isNotEmpty() }
        repeat(viewModel.pageStates.value.size) { viewModel.onContinueClick() }

        awaitMain { runBlocking { koin.get<OnboardingDataSource>().isOnboardingShown() } }
        awaitMain { viewModel.queue.commandFlow.replayCache.singleOrNull() != null }
        val command = viewModel.queue.commandFlow.replayCache.single() as NavCommand.To
        assertEquals(R.id.action_global_to_snDynamicSubscriptionFragment, command.action)
        assertEquals(listOf(R.id.onboardingFragment), command.popUpToIds)
    }

    @Test
    fun billingAnswersUnpaidAtStart() {
        deviceOnline()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val billing = GlobalContext.get().get<Billing>()
        awaitMain { billing.plan.value != PremiumStatus.UNDEFINED }
        assertEquals(PremiumStatus.NO_PREMIUM, billing.plan.value)
        assertFalse(billing.isEnabled())
    }

    @Test
    fun myRocksAddCollectionOpensNameDialogThenListsNewCollection() {
        val viewModel = GlobalContext.get().get<BrataTorTabViewModel>()
        runBlocking { OnAddCollectionClickedAction(viewModel)() }
        val command = viewModel.queue.commandFlow.replayCache.single() as NavCommand.To
        assertEquals(R.id.action_mainFragment_to_rockCollectionNameDialogFragment, command.action)

        runBlocking { viewModel.createCollection("Beach finds") }
        awaitMain {
            viewModel.uiState.value.any {
                it is CollectionItem.User && it.name.toString().contains("Beach finds") && it.navigateToNewCollection
            }
        }
    }

    /** The device's active network has internet, as on a phone that is online. */
    private fun deviceOnline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done], while background work (HTTP) goes on. */
    private fun awaitMain(done: () -> Boolean) {
        repeat(100) {
            idleMain()
            if (done()) return
            Thread.sleep(100)
        }
        assertTrue("timed out", done())
    }

    companion object {

        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            server = StubServer.start(0)
            System.setProperty(ApiConfig.API_URL_PROPERTY, server.apiUrl())
            System.setProperty(ApiConfig.CDN_URL_PROPERTY, server.cdnUrl())
            AndroidKeyStoreStandIn.install()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }
}
