package subscription.banner

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import banner.ui.HtmlBannerWebViewFragment
import kotlinx.coroutines.runBlocking
import news.SmartNews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import results.CaptureMode
import rock.identifier.app.view.activity.main.MainActivity
import rock.identifier.features.subscription.ui.sn.SnDynamicSubscriptionFragment
import rock.identifier.stone.gem.crystal.mineral.R
import subscription.ui.DynamicSubscriptionArgs
import webview.action.Product

/**
 * The HTML banner paywall (SN) as the app opens it: the banner the stand-in's config picks for the
 * event, its page in the WebView, prices from the billing data, its buttons, and the fall back to
 * the native paywall.
 */
@RunWith(RobolectricTestRunner::class)
class SnPaywallTest : StandInBackendTest() {

    /** Opens the SN paywall for [source] once the banner config is loaded. */
    private fun open(source: CaptureMode): Pair<NavHostFragment, SnDynamicSubscriptionFragment> {
        awaitMain { SmartNews.instance!!.core.eventListener != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        navHost.navController.navigate(
            R.id.action_global_to_snDynamicSubscriptionFragment,
            bundleOf("DynamicSubscriptionArgs" to DynamicSubscriptionArgs(source, null))
        )
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment is SnDynamicSubscriptionFragment }
        return navHost to navHost.childFragmentManager.primaryNavigationFragment as SnDynamicSubscriptionFragment
    }

    @Test
    fun onboardingPaywallShowsConfiguredBannerWithPricesAndActsOnItsButtons() {
        val (navHost, sn) = open(CaptureMode.ONBOARDING)
        var banner: HtmlBannerWebViewFragment? = null
        awaitMain {
            banner = sn.childFragmentManager.findFragmentByTag("BannerFragment") as HtmlBannerWebViewFragment?
            (banner?.view as WebView?)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null
        }
        val webView = banner!!.view as WebView
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        // The stand-in locates 127.0.0.1 in DE, so its config picks the DACH banner.
        assertTrue(page.baseUrl.endsWith("/cdn/banners/onboarding_dach.html"))
        assertTrue(page.data.contains("Rock ID Premium (DACH)"))

        // The page finished: the view model asks the page for its inject data and shows the screen.
        shadowOf(webView).webViewClient.onPageFinished(webView, page.baseUrl)
        awaitMain { shadowOf(webView).lastLoadedUrl == "javascript:InjectDataInterface.onInjectData(JSON.stringify(injectdata));" }
        assertFalse(sn.viewModel.bannerVisible.value)

        // Prices come from the billing data: the full price, and the yearly one per week.
        val products = runBlocking {
            banner!!.viewModel.injectData(
                listOf(
                    Product.BasicProduct("arid.sub.1w.tier5", "weekly", "subs", "Weekly", "", ""),
                    Product.BannerProduct("arid.sub.1y.30", "yearly", "subs", "Yearly", "", "", "", null, "P1Y"),
                )
            )
        }
        assertEquals("$4.99", (products[0] as Product.BasicProduct).price)
        assertEquals("$29.99", (products[1] as Product.BannerProduct).originalPrice)

        // Buttons: terms opens the document, buy starts the store's flow (unpaid: it stays here),
        // close leaves as back does (onboarding: to the main screen).
        val client = shadowOf(webView).webViewClient
        fun tap(url: String) = client.shouldOverrideUrlLoading(webView, request(url)).also { shadowOf(Looper.getMainLooper()).idle() }
        tap("https://callback.io/show_terms")
        assertEquals("https://docs.example/terms/", shadowOf(navHost.requireActivity()).nextStartedActivity?.dataString)
        assertTrue(tap("https://callback.io/purchase?product_id=arid.sub.1w.tier5"))
        assertEquals(R.id.snDynamicSubscriptionFragment, navHost.navController.currentDestination?.id)
        tap("https://callback.io/close")
        awaitMain { navHost.navController.currentDestination?.id != R.id.snDynamicSubscriptionFragment }
        assertEquals(R.id.mainFragment, navHost.navController.currentDestination?.id)
    }

    @Test
    fun onboardingContinueOpensPaywallOnScreenForUnpaidUser() {
        awaitMain { SmartNews.instance!!.core.eventListener != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment?.view?.findViewById<View>(R.id.continueBtn)?.isShown == true }
        repeat(10) {
            val screen = navHost.childFragmentManager.primaryNavigationFragment
            if (screen is SnDynamicSubscriptionFragment) return@repeat
            screen?.view?.findViewById<View>(R.id.continueBtn)?.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        }
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment is SnDynamicSubscriptionFragment }
        val sn = navHost.childFragmentManager.primaryNavigationFragment as SnDynamicSubscriptionFragment
        awaitMain { sn.childFragmentManager.findFragmentByTag("BannerFragment")?.view != null }
    }

    @Test
    fun bannerLoadErrorFallsBackToNativePaywall() {
        val (navHost, sn) = open(CaptureMode.ONBOARDING)
        awaitMain { sn.childFragmentManager.findFragmentByTag("BannerFragment")?.view != null }
        val banner = sn.childFragmentManager.findFragmentByTag("BannerFragment") as HtmlBannerWebViewFragment
        val webView = banner.view as WebView
        // The page does not load in time: the client's time-out reports it, the screen falls back.
        banner.viewModel.onLoadError("Timeout")
        awaitMain { navHost.navController.currentDestination?.id == R.id.dynamicSubscriptionFragment }
    }

    private fun request(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
