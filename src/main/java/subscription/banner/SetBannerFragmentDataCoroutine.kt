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
import od.BannerState
import subscription.ui.toTrackerSource
import rock.identifier.features.subscription.ui.sn.SnDynamicSubscriptionFragment
import banner.ui.HtmlBannerWebViewFragment

/**
 * Suspends until the view lifecycle is destroyed; both collectors are cancelled below STARTED and
 * relaunched when the view starts again.
 */
suspend fun SnDynamicSubscriptionFragment.setBannerFragmentData(bannerFragment: HtmlBannerWebViewFragment) {
    // collect the banner flows only while the view is at least started
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

        //for each banner event call the matching view model method
        launch {
            bannerFragment.webViewCallbackActionsChannel.collect {
                Logger.setTag("SnSubscriptionFragment")
                Logger.debug("bannerEvents: ${it.action}")

                when (val action = it.action) {
                    is UnknownAction -> {
                        // terms and privacy links arrive as unknown actions
                        if (action.url.contains("show_terms")) {
                            viewModel.legalDocumentsTracker.onTermsOpened()
                            viewModel.openExternalUrl(url = "https://docs.example/terms/")
                        } else if (action.url.contains("show_privacy")) {
                            viewModel.legalDocumentsTracker.onPrivacyOpened()
                            viewModel.openExternalUrl(url = "https://docs.example/privacy/")
                        }
                    }

                    BackAction, NoneAction -> {}
                    // Close only hides the banner through visibility control and does not
                    // navigate.
                    CloseAction -> viewModel.visibilityControl.setState(false)
                    is OpenExternalUrlAction -> viewModel.openExternalUrl(url = action.url)
                    is PurchaseAction -> viewModel.launchPurchaseFlow(productId = action.productId)
                    is StatisticAction -> {
                        val bannerId = action.bannerId
                        // Every statistic event overwrites the title, so the last banner id wins.
                        viewModel.title = bannerId
                        val event = action.eventName
                        viewModel.trackerAnalyticEvents.trackBannerEvent(
                            bannerId = bannerId,
                            eventName = event,
                            targetScreen = viewModel.args.source.toTrackerSource()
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

                // Only Hidden and Ready cause any effect; Idle, Loading and any other state leave
                // the screen unchanged.
                when (it) {
                    BannerState.Idle, BannerState.Loading -> {}
                    BannerState.Hidden -> {
                        viewModel.bannerVisible.value = false
                    }

                    is BannerState.Ready -> {
                        // A ready banner hands off to the dynamic subscription screen.
                        viewModel.navigateToDynamicSubscription()
                    }

                    else -> {}
                }
            }
        }
    }
}
