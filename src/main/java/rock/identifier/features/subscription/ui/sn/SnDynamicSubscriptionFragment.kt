/*
 * Shows a subscription screen that loads an HTML banner into a child fragment and fades the whole
 * view in and out around it. The view model is built from a DynamicSubscriptionArgs parcel taken
 * from the fragment arguments. setupViews picks a banner event name, builds an HtmlBannerComponent
 * and hands a new HtmlBannerWebViewFragment to SmartNews's core, together with a PrepareHandler.
 * That handler's callbacks log, attach the banner, or fall back to the dynamic subscription screen
 * on error. A visibility flow from the view model is collected while the view is started: true
 * makes the root transparent, false fades it in, and leaving the screen fades it out before the
 * base class navigates.
 */
package rock.identifier.features.subscription.ui.sn

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.Fade
import app.billing.BillingPurchases
import app.dialog2.NavCommand
import app.logging.Logger
import app.navigation.BaseFragment
import banner.ui.HtmlBannerWebViewFragment
import banner.ui.LoadBannerUrlAction
import by.kirich1409.viewbindingdelegate.viewBinding
import component.HtmlBannerComponent
import `in`.observeStatus
import inject.InjectDataCommand
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import news.SmartNews
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import prepare.PrepareHandler
import processing.DefaultBannerProcessor
import results.CaptureMode
import rock.identifier.features.subscription.ui.databinding.FragmentSnDynamicSubscriptionBinding
import rock.identifier.stone.gem.crystal.mineral.R
import subscription.banner.setBannerFragmentData
import subscription.banner.SnDynamicSubscriptionViewModel
import subscription.ui.BillingConnectionErrorKey
import subscription.ui.DynamicSubscriptionArgs

/**
 * BaseFragment is given the layout id, and binding binds to that view, so binding can only be used
 * while the view exists.
 */
internal class SnDynamicSubscriptionFragment :
    BaseFragment<SnDynamicSubscriptionViewModel>(R.layout.fragment_sn_dynamic_subscription) {

    //region Bindings
    private val binding by viewBinding(FragmentSnDynamicSubscriptionBinding::bind)
    //endregion

    //region BaseFragment overrides
    override val viewModel: SnDynamicSubscriptionViewModel by viewModel {
        // requireArguments throws if the fragment has no arguments, while a missing key makes
        // getParcelable return null, and that null is passed on as the parameter.
        val bundle = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("DynamicSubscriptionArgs", DynamicSubscriptionArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<DynamicSubscriptionArgs>("DynamicSubscriptionArgs")
            }
        )
    }

    override fun handleCommand(command: NavCommand.NavAction) {
        // Back, or a To action to any destination other than the dynamic subscription fragment,
        // fades out first, while navigation to that fragment and all other commands go straight to
        // the base handler.
        if (command is NavCommand.BackCommand || (command is NavCommand.To && command.action != R.id.action_snDynamicSubscriptionFragment_to_dynamicSubscriptionFragment)) {
            // Cancelling a running animation keeps a pending fade-in from competing with this
            // fade-out.
            binding.root.clearAnimation()
            // The base handler runs only in the end action, so navigation waits 120 ms for alpha
            // to reach 0.
            binding.root.animate().alpha(0f).setInterpolator(AccelerateInterpolator()).setDuration(120)
                .withEndAction { super.handleCommand(command) }.start()
        } else {
            super.handleCommand(command)
        }
    }

    override fun setupData() {
        super.setupData()

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collector below STARTED and restarts it on return, so
            // binding is touched only while the view is alive.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.visibility.collect(VisibilityCollector(this@SnDynamicSubscriptionFragment)) }
            }
        }
    }

    override fun setupViewModel() {
        // Only the onboarding source skips the enter and return fades.
        if (viewModel.args.source != CaptureMode.ONBOARDING) {
            enterTransition = Fade(Fade.IN)
            returnTransition = Fade(Fade.OUT)
        }
    }

    override fun setTheme(action: Int) {
        // The action argument is ignored, so every call sets the same fade-out exit transition.
        exitTransition = Fade(Fade.OUT)
    }

    override fun setupListeners() {
        // A "result_ok" status retries the billing connection, and any other status is treated as
        // a back press through the strategy.
        observeStatus(BillingConnectionErrorKey.KEY) { status: String ->
            if (status == "result_ok") {
                viewModel.billingConnectionManager.connect()
            } else {
                viewModel.strategy.handleBackPress(false)
            }
        }
    }

    override fun bindViews() {}

    override fun setupViews() {

        // SmartNews must already be initialized, otherwise view setup throws here.
        if (SmartNews.instance == null) {
            throw Exception("SmartNews need to be initialized")
        }

        val args = viewModel.args
        // Banner event name by the ordinal of the capture mode
        val event = args.event ?: when (args.source.ordinal) {
            // An event given in args wins, otherwise the ordinal decides, for example ordinal 5
            // gives "limit_identification_banner" and ordinals 1 to 4 all give "plate_banner".
            0 -> "onboarding_banner"
            1, 2, 3, 4, 6, 9, 10 -> "plate_banner"
            5 -> "limit_identification_banner"
            7 -> "limit_collection_banner"
            8 -> "limit_rocks_banner"
            11 -> "launch_banner"
            12 -> "expand_banner"
            // Ordinal 13 fails with IllegalStateException from error, and any ordinal above 13
            // throws NoWhenBranchMatchedException.
            13 -> error("Can't show special offer in SN")
            else -> throw NoWhenBranchMatchedException()
        }

        // These callbacks receive the outcome of handleEvent: the two review callbacks only log,
        // onError logs and navigates to the dynamic subscription screen, and onUrl attaches the
        // banner.
        val callbacks = object : PrepareHandler {

            override fun onReviewUrl() {
                Logger.tag(TAG)
                Logger.debug("onShowGooglePlayReviewPage")
            }

            override fun onNativeUrl() {
                Logger.tag(TAG)
                Logger.debug("onShowNativeReviewDialog")
            }

            override fun onError(e: Exception) {
                Logger.tag(TAG)
                Logger.error(e)
                viewModel.navigateToDynamicSubscription()
            }

            override fun onUrl(event: String, bannerUrl: String, bannerFragment: HtmlBannerWebViewFragment) {
                Logger.tag(TAG)
                Logger.debug("onShowBannerFragment: event=$event bannerUrl=$bannerUrl")

                // The banner fragment is added to fragmentContainer under the tag "BannerFragment"
                // before its data is set.
                childFragmentManager.commit {
                    add(R.id.fragmentContainer, bannerFragment, "BannerFragment")
                }

                // setBannerFragmentData runs in the view lifecycle scope, so it is cancelled if
                // the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    setBannerFragmentData(bannerFragment)
                }

            }
        }

        val solleBex = SmartNews.instance ?: throw Exception("SmartNews need to be initialized")
        val logger = solleBex.logger
        // This component is put into the banner fragment's arguments as a Parcelable, next to the
        // chosen event name.
        val component = HtmlBannerComponent(
            logger,
            BillingPurchases(),
            InjectDataCommand("injectdata"),
            DefaultBannerProcessor(),
            6000L
        )
        logger.debug("HtmlBannerComponent", "HtmlBannerComponent.build()")

        val bannerFragment = HtmlBannerWebViewFragment()
        bannerFragment.arguments = Bundle().apply {
            putParcelable("HtmlBannerComponentKey", component)
            putString("HtmlBannerEventNameKey", event)
        }
        // handleEvent gets the fragment's own eventName, the callbacks, and a LoadBannerUrlAction
        // bound to that same fragment.
        solleBex.core.handleEvent(
            bannerFragment.eventName,
            callbacks,
            bannerFragment,
            LoadBannerUrlAction(bannerFragment)
        )
    }
    //endregion

    private class VisibilityCollector(private val fragment: SnDynamicSubscriptionFragment) :
        FlowCollector<Boolean> {

        /**
         * Only when the root is still fully transparent does false start the 1000 ms fade-in, so
         * repeated false values never restart it, while the progress view is hidden either way.
         */
        override suspend fun emit(data: Boolean) {
            if (data) {
                fragment.binding.root.alpha = 0f
            } else {
                fragment.binding.progressView.visibility = View.GONE
                if (fragment.binding.root.alpha == 0f) {
                    fragment.binding.root.animate().alpha(1f).setInterpolator(DecelerateInterpolator())
                        .setDuration(1000).start()
                }
            }
        }
    }

    companion object {
        private const val TAG = "SnSubscriptionFragment"
    }

}
