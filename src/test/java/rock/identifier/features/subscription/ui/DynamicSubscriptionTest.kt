/*
 * Opens the paywall fragment from the main fragment, either through a factory-built command or a
 * NavCommand.To carrying DynamicSubscriptionArgs. Its state is read as the texts of views
 * currently shown. The four tests cover the special-offer countdown, a trial purchase the store
 * leaves unpaid, a purchase the store completes, and closing a limit paywall that must report a
 * result to its opener. Billing's plan value is the outcome that gets checked, and StandInStore's
 * purchase is cleared after each test so a sale set in one test cannot reach the next.
 */
package rock.identifier.features.subscription.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.dialog2.NavCommand
import app.model.PremiumStatus
import app.session.Billing
import app.subscription.repository.CollectionItemsSource
import com.android.billingclient.api.StandInStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import results.BuySubscriptionResult
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.deviceOnline
import rock.identifier.app.launchMainScreen
import rock.identifier.app.view.fragment.main.MainFragment
import rock.identifier.stone.gem.crystal.mineral.R
import subscription.ui.BuySubscriptionResultKey
import subscription.ui.DynamicSubscriptionArgs
import java.util.concurrent.TimeUnit

/**
 * The native paywall inside the app's main activity, over the Play Billing stand-in (unpaid).
 */
@RunWith(RobolectricTestRunner::class)
class DynamicSubscriptionTest : StandInBackendTest() {

    @After
    fun forgetPurchases() = StandInStore.clear()

    @Test
    fun specialOfferOpensOfferPageWhoseCountdownTicksEachSecond() {
        deviceOnline()
        val koin = GlobalContext.get()
        // The special offer's hour starts as the app-banner check starts it on a first launch.
        runBlocking { koin.get<CollectionItemsSource>().setSpecialOfferTimeout() }
        // The factory call suspends, hence runBlocking. For SPECIAL_OFFER it must map to the
        // global action into the paywall.
        val command = runBlocking { koin.get<NavigationToDynamicSubscriptionFactory>().create(CaptureMode.SPECIAL_OFFER) }
        assertEquals(R.id.action_global_to_dynamicSubscriptionFragment, command.action)

        val main = launchMainScreen()
        main.viewModel.sendCommand(command)
        val paywall = awaitPaywall(main)
        awaitMain { texts(paywall).any { it.startsWith("Offer ends in") } }
        assertTrue(texts(paywall).contains("$29.99 now only $15.99 per year"))
        assertTrue(texts(paywall).toString(), texts(paywall).contains("Only $0.05 per day"))
        // before is in seconds. More than 3500 means under 100 seconds of the hour have passed;
        // for example, 58:30 left gives 3510.
        val before = secondsLeft(paywall)
        assertTrue(before > 3500)

        // Advancing the main looper's clock by three seconds must lower the countdown by exactly
        // 3.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // The pager's list differ commits each new page after a background diff.
        awaitMain { secondsLeft(paywall) == before - 3 }
    }

    @Test
    fun weeklyTrialContinueStartsPurchaseThatTheStoreAnswersUnpaid() {
        deviceOnline()
        val main = launchMainScreen()
        val paywall = openPaywall(main, CaptureMode.MAIN)
        awaitMain { texts(paywall).contains("Save 88%") }
        assertTrue(texts(paywall).containsAll(listOf("$29.99 per year", "Weekly", "$4.99 per week")))

        // Turning the switch on must add the three-day trial wording to the weekly plan.
        paywall.requireView().findViewById<View>(R.id.freeTrialSwitch)!!.performClick()
        awaitMain { texts(paywall).containsAll(listOf("3-day free trial", "then $4.99 per week")) }

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        paywall.requireView().findViewById<View>(R.id.continueBtn)!!.performClick()
        // There is no visible change to wait for after the tap, so five trivial waits let queued
        // main-thread work run. The plan must then stay NO_PREMIUM and the paywall must remain the
        // current destination.
        repeat(5) { awaitMain { true } }
        val billing = GlobalContext.get().get<Billing>()
        assertEquals(PremiumStatus.NO_PREMIUM, billing.plan.value)
        assertEquals(R.id.dynamicSubscriptionFragment, navHost(main).navController.currentDestination?.id)
    }

    @Test
    fun purchaseTheStoreCompletesLeavesPaywallAsSubscribed() {
        deviceOnline()
        val main = launchMainScreen()
        val paywall = openPaywall(main, CaptureMode.MAIN)
        awaitMain { texts(paywall).contains("Save 88%") }
        // Only a test's own call makes the stand-in store sell: the yearly plan (selected by default).
        StandInStore.setPurchase("arid.sub.1y.30")

        // Purchase checks are throttled to one a second from the device's start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        paywall.requireView().findViewById<View>(R.id.continueBtn)!!.performClick()
        // A completed purchase closes the paywall back to mainFragment, and only after that is the
        // plan checked as PREMIUM.
        awaitMain { navHost(main).navController.currentDestination?.id == R.id.mainFragment }
        assertEquals(PremiumStatus.PREMIUM, GlobalContext.get().get<Billing>().plan.value)
    }

    @Test
    fun closingLimitPaywallReturnsNotSubscribedResultToOpener() {
        val main = launchMainScreen()
        val results = mutableListOf<BuySubscriptionResult?>()
        // The listener is registered before the paywall opens, on main's parent manager with main
        // as its lifecycle owner. The result sits in a nested bundle stored under key_data_bundle
        // and is read with that same key.
        main.parentFragmentManager.setFragmentResultListener(BuySubscriptionResultKey.KEY.requestKey, main) { _, bundle ->
            results += bundle.getBundle("key_data_bundle")!!.getParcelable("key_data_bundle", BuySubscriptionResult::class.java)
        }
        val paywall = openPaywall(main, CaptureMode.CAMERA_RECOGNITION_LIMITS)
        awaitMain { texts(paywall).contains("Save 88%") }

        // Closing without buying must deliver exactly one result, carrying the source mode and
        // false, and return to mainFragment.
        paywall.requireView().findViewById<View>(R.id.closeBtn)!!.performClick()
        awaitMain { results.isNotEmpty() }
        assertEquals(BuySubscriptionResult(CaptureMode.CAMERA_RECOGNITION_LIMITS, false), results.single())
        assertEquals(R.id.mainFragment, navHost(main).navController.currentDestination?.id)
    }

    /**
     * Builds the navigation by hand, with a null second argument in the args, instead of going
     * through the factory.
     */
    private fun openPaywall(main: MainFragment, source: CaptureMode): DynamicSubscriptionFragment {
        main.viewModel.sendCommand(
            NavCommand.To(
                R.id.action_global_to_dynamicSubscriptionFragment,
                bundleOf("DynamicSubscriptionArgs" to DynamicSubscriptionArgs(source, null)),
            )
        )
        return awaitPaywall(main)
    }

    private fun navHost(main: MainFragment) =
        main.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

    /**
     * Waits until the nav host's primary fragment is the paywall and returns it; all the tests
     * reach the paywall through this method.
     */
    private fun awaitPaywall(main: MainFragment): DynamicSubscriptionFragment {
        val navHost = navHost(main)
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment is DynamicSubscriptionFragment }
        return navHost.childFragmentManager.primaryNavigationFragment as DynamicSubscriptionFragment
    }

    /**
     * Parses the single shown "Offer ends in M:SS" text, so 59:57 returns 59 × 60 + 57 = 3597.
     * single() fails if the text is missing or shown twice.
     */
    private fun secondsLeft(paywall: DynamicSubscriptionFragment): Int {
        val (minutes, seconds) = texts(paywall).single { it.startsWith("Offer ends in") }
            .substringAfter("in ").split(":").map { it.toInt() }
        return minutes * 60 + seconds
    }

    private fun texts(paywall: DynamicSubscriptionFragment): List<String> = texts(paywall.requireView())

    /**
     * Collects texts depth-first in child order. isShown is false when the view or any ancestor is
     * not visible, so hidden branches contribute nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
