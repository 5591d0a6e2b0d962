/*
 * Each test builds MainActivity through a Robolectric controller, or takes a view model straight
 * from Koin, and acts on views or view-model methods. awaitMain then polls the main looper until a
 * condition holds: a navigation destination, a started intent, a queued NavCommand in a command
 * queue's replay cache, or a value in a Koin singleton. Tests that expect the main screen set the
 * onboarding flag before the activity starts, since MainActivity shows onboarding until then.
 * offMain runs suspend repository calls on IO while the main looper keeps turning.
 */
package rock.identifier.app

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.dialog.AlertMessageDialogFragment
import app.dialog.ErrorMessageDialogFragment
import app.dialog.ErrorMessageResult
import identification.RockIdentificationKeys
import identification.result.IdentificationWaitAlert
import java.io.IOException
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.core.view.children
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.capture.ui.CaptureRockArgs
import app.ui.actions.RocksTabViewModel
import results.CaptureRockSource
import rock.identifier.app.view.fragment.main.MainFragment
import rock.identifier.app.view.fragment.main.bratator.BrataTorTabFragment
import rock.identifier.app.view.fragment.main.home.HomeTabFragment
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.NavHostFragment
import app.config2.ApiResult
import app.data.AppLaunchRepository
import api.manager.RemoteApiManager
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.util.concurrent.TimeUnit
import signin.state.ScreenState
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
import rock.identifier.features.video.ui.VideoActivity
import app.billing.connection.AppState
import appstate.AppLifecycleObserver
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The app's start as on a phone: Robolectric creates the real Application (Koin graph of
 * AppKoinDeclaration, pointed at the stand-in backend) and MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : StandInBackendTest() {

    @Test
    fun firstLaunchShowsOnboardingAndObtainsApiToken() {
        // setup() takes the activity through create, start, resume and visible before the checks.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

        // The onboarding flag was never set, so the start destination is onboarding, checked
        // without waiting.
        assertEquals(R.id.onboardingFragment, navHost.navController.currentDestination?.id)
        val koin = GlobalContext.get()
        // Waits until the app has obtained and stored an API token from the backend.
        awaitMain { runBlocking { koin.get<TokenStorage>().getToken() } != null }
        // An authenticated call then succeeds.
        assertTrue(runBlocking { koin.get<RemoteApiManager>().getHistoryResents(null) } is ApiResult.Success)
    }

    @Test
    fun guestLoginPageEndsItsIntroAnimationAfterShowing() {
        val onboarding = launchOnboarding()
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child.
        val pages = onboarding.requireView().requireViewById<ViewPager2>(R.id.onboardingViewPager).getChildAt(0) as RecyclerView
        // The pages come once the splash ends (at the first frame, or after at most 7 s).
        awaitMain {
            // Each poll advances the main looper's clock by 100 ms, so the splash's time limit can
            // pass even without a rendered frame.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            pages.findViewHolderForAdapterPosition(0)?.itemView is MotionLayout
        }
        // The first page's state is a LoginState.
        val login = onboarding.viewModel.pageStates.value.first() as ScreenState.LoginState
        val layout = pages.findViewHolderForAdapterPosition(0)!!.itemView as MotionLayout

        // Advancing the clock 3 s lets the intro transition run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertTrue(login.animationFinished)
        // A target position of 1 is the end state of the MotionLayout transition.
        assertEquals(1f, layout.targetPosition)
    }

    @Test
    fun onboardingRecreatedOnALaterPageStaysOnThatPage() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val onboarding = onboardingOf(controller.get())
        val continueBtn = onboarding.requireView().requireViewById<View>(R.id.continueBtn)
        awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            // The click only moves on once more than one page exists and the button is shown and
            // enabled.
            onboarding.viewModel.pageStates.value.size > 1 && continueBtn.isShown && continueBtn.isEnabled
        }
        continueBtn.performClick()
        // activePage counts from 0, so 1 is the second page.
        awaitMain { onboarding.viewModel.activePage.value == 1 }

        // Destroys and rebuilds the activity as on a configuration change; the old fragment's
        // views are gone, so the pager is looked up again on the new instance.
        controller.recreate()
        val pager = onboardingOf(controller.get()).requireView().requireViewById<ViewPager2>(R.id.onboardingViewPager)
        awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            pager.currentItem == 1
        }
    }

    @Test
    fun continueThroughOnboardingStoresFlagAndOpensPaywallForUnpaidUser() {
        // The view model comes straight from Koin with an empty SavedStateHandle, with no fragment
        // around it.
        val koin = GlobalContext.get()
        val viewModel = koin.get<OnboardingViewModel> { parametersOf(SavedStateHandle()) }
        // The pages are only produced after the splash ends.
        viewModel.onSplashFinished()
        awaitMain { viewModel.pageStates.value.isNotEmpty() }
        // One continue per page also presses past the last page, which finishes onboarding.
        repeat(viewModel.pageStates.value.size) { viewModel.onContinueClick() }

        awaitMain { runBlocking { koin.get<OnboardingDataSource>().isOnboardingShown() } }
        // singleOrNull is null while no command, or more than one, is queued.
        awaitMain { viewModel.queue.commandFlow.replayCache.singleOrNull() != null }
        val command = viewModel.queue.commandFlow.replayCache.single() as NavCommand.To
        assertEquals(R.id.action_global_to_snDynamicSubscriptionFragment, command.action)
        // The paywall replaces onboarding on the back stack.
        assertEquals(listOf(R.id.onboardingFragment), command.popUpToIds)
    }

    @Test
    fun billingAnswersUnpaidAtStart() {
        // Reports an internet connection before the app starts.
        deviceOnline()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val billing = GlobalContext.get().get<Billing>()
        // UNDEFINED means Billing has not answered yet.
        awaitMain { billing.plan.value != PremiumStatus.UNDEFINED }
        assertEquals(PremiumStatus.NO_PREMIUM, billing.plan.value)
        assertFalse(billing.isEnabled())
    }

    @Test
    fun myRocksAddCollectionOpensNameDialogThenListsNewCollection() {
        val viewModel = GlobalContext.get().get<BrataTorTabViewModel>()
        // Runs the same action a tap on "add collection" runs.
        runBlocking { OnAddCollectionClickedAction(viewModel)() }
        // single() checks that exactly one command is queued: the name dialog.
        val command = viewModel.queue.commandFlow.replayCache.single() as NavCommand.To
        assertEquals(R.id.action_mainFragment_to_rockCollectionNameDialogFragment, command.action)

        // Stands in for the name the dialog would return.
        runBlocking { viewModel.createCollection("Beach finds") }
        awaitMain {
            viewModel.uiState.value.any {
                // The new entry is also flagged so the list opens it.
                it is CollectionItem.User && it.name.toString().contains("Beach finds") && it.navigateToNewCollection
            }
        }
    }

    @Test
    fun laterLaunchShowsMainScreenWithBothTabsAndCameraButton() {
        val main = launchMainScreen()
        val tabs = main.requireView().requireViewById<BottomNavigationView>(R.id.navigationView)
        // The menu has exactly these two tabs, in this order.
        assertEquals(listOf(R.id.homeTabFragment, R.id.myRocksTabFragment), tabs.menu.children.map { it.itemId }.toList())
        awaitMain { currentTab(main) is HomeTabFragment }

        // Setting the selected item runs the same selection as a tap.
        tabs.selectedItemId = R.id.myRocksTabFragment
        awaitMain { currentTab(main) is BrataTorTabFragment }
        // isShown also requires every parent of the button to be visible.
        assertTrue(main.requireView().requireViewById<View>(R.id.cameraBtn).isShown)
    }

    @Test
    fun launchesAfterOnboardingAreCountedAndTheFirstLaunchFlagHoldsOnce() {
        val launches = GlobalContext.get().get<AppLaunchRepository>()
        launchMainScreen()
        // getAppLaunchCount is a suspend call, so it runs through offMain while awaitMain keeps
        // polling.
        awaitMain { offMain { launches.getAppLaunchCount() } == 1 }
        launchMainScreen()
        // The launch paywall is due from the second launch on, so each later launch counts.
        awaitMain { offMain { launches.getAppLaunchCount() } == 2 }
        // After two counted launches the first-launch flag is false.
        assertFalse(offMain { launches.isFirstAppLaunch() })
    }

    @Test
    fun homeTabSharesAppOpensStoreLinkAndSendsSearchAndIdentifyCommands() {
        val main = launchMainScreen()
        awaitMain { currentTab(main) is HomeTabFragment }
        val home = currentTab(main) as HomeTabFragment
        val activity = shadowOf(main.requireActivity())

        home.requireView().requireViewById<View>(R.id.shareAppCard).performClick()
        // The click starts the intent through the main looper, so the test waits for it.
        awaitMain { activity.peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent it returns, so the next peek sees only what the
        // following click starts.
        val share = activity.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the share intent as its EXTRA_INTENT.
        val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains(home.getString(R.string.universal_store_link)))

        home.requireView().requireViewById<View>(R.id.downloadPlantumAppCard).performClick()
        awaitMain { activity.peekNextStartedActivity() != null }
        assertEquals(home.getString(R.string.plantum_app_store_link), activity.nextStartedActivity.dataString)

        // Search and identify are checked through the commands they send.
        val viewModel = GlobalContext.get().get<RocksTabViewModel>()
        // The command's action opens the search screen.
        viewModel.onSearchClicked(null)
        val search = viewModel.queue.commandFlow.replayCache.single() as NavCommand.To
        assertEquals(R.id.action_global_to_searchRocksFragment, search.action)
        viewModel.onIdentifyClicked()
        // The search command still holds the replay cache; dispatching moves the queue on, so the
        // identify command is the single one read next.
        viewModel.dispatchNextCommand()
        val identify = viewModel.queue.commandFlow.replayCache.single() as NavCommand.To
        assertEquals(R.id.action_global_to_captureRockFragment, identify.action)
        // The capture screen gets its arguments under the "CaptureRockArgs" key, with source MAIN
        // and no second value.
        assertEquals(CaptureRockArgs(CaptureRockSource.MAIN, null), identify.args!!.getParcelable("CaptureRockArgs", CaptureRockArgs::class.java))
    }

    @Test
    fun alertAndErrorDialogsReportTheirButtonsAsFragmentResults() {
        val main = launchMainScreen()
        val statuses = mutableListOf<String?>()
        val manager = main.parentFragmentManager
        // Both listeners live on the parent manager and are tied to main's lifecycle; each appends
        // the "key_status" string it receives, so the list records the order of the results.
        manager.setFragmentResultListener(RockIdentificationKeys.statusKey.requestKey, main) { _, result ->
            statuses += result.getString("key_status")
        }
        manager.setFragmentResultListener(ErrorMessageResult.CONFIRMED.requestKey, main) { _, result ->
            statuses += result.getString("key_status")
        }

        // The wait alert's negative button reports "result_cancel".
        main.viewModel.showMessage(IdentificationWaitAlert.WAIT_ALERT)
        awaitMain { manager.fragments.any { it is AlertMessageDialogFragment } }
        val alert = manager.fragments.single { it is AlertMessageDialogFragment } as AlertMessageDialogFragment
        (alert.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        awaitMain { statuses == listOf("result_cancel") }

        // Clears the alert's command, so the error command below is the one delivered.
        main.viewModel.dispatchNextCommand()
        main.viewModel.sendCommand(NavCommand.ShowErrorMessage(IOException("offline")))
        awaitMain { manager.fragments.any { it is ErrorMessageDialogFragment } }
        val error = manager.fragments.single { it is ErrorMessageDialogFragment } as ErrorMessageDialogFragment
        (error.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The error dialog's positive button adds "result_ok" after the earlier cancel.
        awaitMain { statuses == listOf("result_cancel", "result_ok") }
    }

    @Test
    fun leavingTheAppFromTheVideoScreenSendsItToTheBackgroundUntilItReturns() {
        // With the flag set, MainActivity opens the main screen.
        runBlocking { GlobalContext.get().get<OnboardingDataSource>().setOnboardingShown() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = GlobalContext.get().get<AppLifecycleObserver>()
        // Pausing main, starting the video screen, then stopping main follows the order of a real
        // activity switch, so one activity stays started throughout.
        main.pause()
        val video = Robolectric.buildActivity(VideoActivity::class.java, Intent().putExtra("videoId", "v1")).setup()
        main.stop()
        assertEquals(AppState.FOREGROUND, app.state.value)

        video.pause().stop()
        // With no activity started, the app counts as in the background.
        assertEquals(AppState.BACKGROUND, app.state.value)
        video.start()
        assertEquals(AppState.FOREGROUND, app.state.value)
    }

    /**
     * Returns the tab on top of the inner NavHost; this is null until a tab has been shown.
     */
    private fun currentTab(main: MainFragment) =
        (main.childFragmentManager.findFragmentById(R.id.localFragmentsContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment
}
