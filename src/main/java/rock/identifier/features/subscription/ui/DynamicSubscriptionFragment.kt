/*
 * Shows a subscription page as one page in a ViewPager2, built from page configs that the view
 * model emits. The view model is created from DynamicSubscriptionArgs read from the fragment's
 * arguments. Each adapter action holds this fragment. The enter transition is postponed while
 * views are set up and resumes only after the first config list is committed to the adapter. A
 * billing connection status either retries the connection or hands off to back handling.
 */
package rock.identifier.features.subscription.ui

import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.Fade
import app.navigation.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import results.CaptureMode
import adapter.lazyAdapter
import app.transform.getInsetsFrom
import app.transform.setMargins
import `in`.observeStatus
import kotlinx.coroutines.flow.filterNotNull
import views.recyclerView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rock.identifier.features.subscription.ui.databinding.FragmentDynamicSubscriptionBinding
import rock.identifier.stone.gem.crystal.mineral.R
import subscription.ui.BillingConnectionErrorKey
import subscription.ui.DynamicSubscriptionArgs
import subscription.ui.DynamicSubscriptionViewModel
import subscription.ui.SubscriptionPageAdapter

class DynamicSubscriptionFragment :

    BaseFragment<DynamicSubscriptionViewModel>(R.layout.fragment_dynamic_subscription) {

    private val binding: FragmentDynamicSubscriptionBinding by viewBinding(
        FragmentDynamicSubscriptionBinding::bind
    )

    /**
     * Args come from the "DynamicSubscriptionArgs" key. API 33 and up use the typed getParcelable
     * overload, and older versions use the generic one. The result, which may be null, becomes the
     * view model's parameter.
     */
    override val viewModel: DynamicSubscriptionViewModel by viewModel {
        val arguments = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                arguments.getParcelable("DynamicSubscriptionArgs", DynamicSubscriptionArgs::class.java)
            } else {
                arguments.getParcelable<DynamicSubscriptionArgs>("DynamicSubscriptionArgs")
            }
        )
    }

    /**
     * Each action wraps this fragment, so page callbacks from the adapter come back to it.
     */
    private val dynamicSubscriptionAdapter: SubscriptionPageAdapter by lazyAdapter {
        SubscriptionPageAdapter(
            SubscriptionDismissAction(this),
            SubscriptionFlagsAction(this),
            HideOfferAction(this),
            ShowOfferAction(this),
            LoadSubscriptionAction(this),
            OpenTermsAction(this),
            OpenPrivacyAction(this)
        )
    }


    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns to STARTED. Null configs are skipped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.subsPageUi.filterNotNull().collect { pageConfig ->
                        dynamicSubscriptionAdapter.submitList(listOf(pageConfig), {
                            startPostponedEnterTransition()
                        })
                        binding.imageBg.setImageResource(pageConfig.bgImageRes)
                    }
                }
            }
        }
    }


    override fun setupViewModel() {
        // Onboarding sources get no fade on entry or return.
        if (viewModel.args.source != CaptureMode.ONBOARDING) {
            enterTransition = Fade(Fade.IN)
            returnTransition = Fade(Fade.OUT)
        }
    }

    /**
     * The theme value is not used; the call only sets a fade-out exit transition.
     */
    override fun setTheme(theme: Int) {
        exitTransition = Fade(Fade.OUT)
    }


    override fun setupListeners() {
        observeStatus(BillingConnectionErrorKey.KEY) { status ->
            if (status == "result_ok") {
                viewModel.billingConnectionManager.connect()
            } else {
                viewModel.strategy.handleBackPress(false)
            }
        }
    }

    override fun bindViews() {
        with(binding) {
            // The top and bottom system insets become the pager's margins. The insets are returned
            // as they came, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                val insets = view.getInsetsFrom(windowInsets)
                viewPager.setMargins(
                    top = insets.top,
                    bottom = insets.bottom
                )
                windowInsets
            }
        }
    }

    override fun setupViews() {
        bindViews()
        postponeEnterTransition()
        with(binding.viewPager) {
            // Swiping is off, so pages change only from code. An offscreen limit of 1 keeps one
            // neighbouring page built.
            isUserInputEnabled = false
            offscreenPageLimit = 1
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            adapter = dynamicSubscriptionAdapter
        }
    }

    companion object
}
