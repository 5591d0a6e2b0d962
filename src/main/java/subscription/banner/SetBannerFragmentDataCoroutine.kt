package subscription.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.logging.Logger
import kotlinx.coroutines.launch
import webview.action.BackAction
import webview.action.CloseAction
import webview.action.NoneAction
import webview.action.OpenExternalUrlAction
import webview.action.PurchaseAction
import webview.action.StatisticAction
import webview.action.UnknownAction
import model.BannerState
import subscription.ui.toTrackerSource
import rock.identifier.features.subscription.ui.sn.SnDynamicSubscriptionFragment
import banner.ui.HtmlBannerWebViewFragment

/**
 * Suspends until the view lifecycle is destroyed; both collectors are cancelled below STARTED and
 * relaunched when the view starts again.
 */
internal suspend fun SnDynamicSubscriptionFragment.setBannerFragmentData(bannerFragment: HtmlBannerWebViewFragment) {
    // collect the banner flows only while the view is at least started
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

        //for each banner event call the matching view model method
        launch {
            bannerFragment.bannerEvents.collect {
                Logger.setTag("SnSubscriptionFragment")
                Logger.debug("bannerEvents: ${it.action}")

                when (val action = it.action) {
                    is UnknownAction -> {
                        // terms and privacy links arrive as unknown actions
                        if (action.url.contains("show_terms")) {
                            viewModel.appUrlsProvider.onTermsOpened()
                            viewModel.openExternalUrl(url = "https://docs.example/terms/")
                        } else if (action.url.contains("show_privacy")) {
                            viewModel.appUrlsProvider.onPrivacyOpened()
                            viewModel.openExternalUrl(url = "https://docs.example/privacy/")
                        }
                    }

                    BackAction, NoneAction -> {}
                    // Close leaves the paywall as a back press does.
                    CloseAction -> viewModel.onBack()
                    is OpenExternalUrlAction -> viewModel.openExternalUrl(url = action.url)
                    is PurchaseAction -> viewModel.launchPurchaseFlow(productId = action.productId)
                    is StatisticAction -> {
                        val bannerId = action.bannerId
                        // Every statistic event overwrites the source name, so the last banner id wins.
                        viewModel.sourceName = bannerId
                        val event = action.eventName
                        viewModel.trackerSubscriptionAnalyticEvents.sendBannerEvent(
                            bannerId = bannerId,
                            eventName = event,
                            from = viewModel.args.source.toTrackerSource()
                        )
                    }
                }
            }
        }
        // collect state of the webView banner
        launch {
            bannerFragment.bannerState.collect {
                Logger.setTag("SnSubscriptionFragment")
                Logger.debug("bannerState: $it")

                // Only Loaded and Error cause any effect; Idle and Loading leave the screen
                // unchanged.
                when (it) {
                    BannerState.Idle, BannerState.Loading -> {}
                    BannerState.Loaded -> {
                        viewModel.bannerVisible.value = false
                    }

                    is BannerState.Error -> {
                        // A banner that fails to load hands off to the dynamic subscription screen.
                        viewModel.navigateToDynamicSubscription()
                    }

                    else -> {}
                }
            }
        }
    }
}
