package interactor

import app.banner.interactor.ConnectionController
import app.data.AppLaunchRepository
import app.model.PremiumStatus
import app.session.Billing
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.deviceOnline
import rock.identifier.app.offMain
import rock.identifier.app.view.activity.main.MainActivity

/**
 * The launch paywall of the app's Koin graph for an unpaid user, with the remote config's
 * defaults (from the second launch, then every third; no special offer, no expand banner).
 */
@RunWith(RobolectricTestRunner::class)
class AppBannerShowingTest : StandInBackendTest() {

    @Test
    fun launchBannerIsDueOnSecondLaunchThenEveryThirdAndNoOtherBanner() {
        deviceOnline()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val koin = GlobalContext.get()
        awaitMain { koin.get<Billing>().plan.value == PremiumStatus.NO_PREMIUM }
        val banners = koin.get<ConnectionController>()
        val launches = koin.get<AppLaunchRepository>()

        // Off the main thread: the checks wait on work (the remote config, Billing) that the main
        // looper finishes.
        val due = offMain {
            launches.resetAppLaunchCount()
            (1..5).map {
                launches.incrementAppLaunchCount()
                listOf(banners.checkSpecialOfferBannerShowing(), banners.checkAppLaunchBannerShowing())
            }
        }
        assertEquals(listOf(false, true, false, false, true), due.map { it[1] })
        assertEquals(List(5) { false }, due.map { it[0] })
        banners.onAppExpand()
        banners.onAppExpand()
        assertEquals(false, offMain { banners.checkAppExpandBannerShowing() })
    }
}
