/*
 * Runs the onboarding screen by collecting three flows while the view is at least started: the
 * page list, the active page index and the sign-in state. These flows drive the pager, the sign-in
 * and continue buttons, the progress indicator and the error dialog. Page changes are animated by
 * fake-dragging the pager. The sign-in controls fade and slide in after a delay on the first page
 * and fade out once the user leaves it. A Google sign-in is started from a state emission, its
 * activity result is passed back to the sign-in view model, and a success moves the pager forward
 * one page. setupViews wires the adapter, the clickable terms text and the buttons, and reports
 * the end of the splash.
 */
package rock.identifier.features.onboarding.ui

import adapter.lazyAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.BaseFragment
import app.onboarding.FirstClickSpan
import app.onboarding.OnboardingAdapter
import app.onboarding.OnboardingLoginViewModel
import app.onboarding.OnboardingViewModel
import app.onboarding.SecondClickSpan
import banner.BannerStateOwner
import by.kirich1409.viewbindingdelegate.viewBinding
import app.dialog.ErrorMessageDialogFragment
import app.dialog2.ErrorMessage
import ext.recyclerView
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import signin.state.ScreenState
import signin.state.SignInState
import org.koin.androidx.viewmodel.ext.android.viewModel
import rock.identifier.features.onboarding.ui.databinding.FragmentOnboardingBinding
import rock.identifier.stone.gem.crystal.mineral.R
import `in`.dpToPx

@Suppress("MemberVisibilityCanBePrivate")
class OnboardingFragment : BaseFragment<OnboardingViewModel>(R.layout.fragment_onboarding),
    HapticsHost {

    /**
     * Set to true at the start of each active-page emission; it goes back to false right away when
     * the pager is already on that page, otherwise once the jump or drag animation ends.
     */
    private var hasNavigated = false

    override val viewModel: OnboardingViewModel by viewModel()
    internal val stateViewModel: OnboardingLoginViewModel by viewModel()
    private val mainViewModel: SettingsViewModel by viewModel()

    private val binding by viewBinding(FragmentOnboardingBinding::bind)

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is created; the returned result goes to the sign-in view
     * model.
     */
    private val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        stateViewModel.onActivityResult(result)
    }

    private val onboardingAdapter: OnboardingAdapter by lazyAdapter { OnboardingAdapter() }

    /**
     * Supplies HapticsHost with the same settings view model that this fragment obtains.
     */
    override val settingsViewModel: SettingsViewModel
        get() = mainViewModel

    override fun setupData() {
        super.setupData()

        viewLifecycleOwner.lifecycleScope.launch {
            // The three child collectors start each time the view reaches STARTED and are
            // cancelled when it drops below that, so no UI updates run while the screen is
            // stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.pageStates.collect { pages ->
                        onboardingAdapter.submitList(pages)

                        // The login page is only looked for at index 0; if the first item is some
                        // other state or the list is empty, sign-in stays hidden.
                        val loginItem = pages.getOrNull(0) as? ScreenState.LoginState

                        val isFirstPage = viewModel.activePage.value == 0

                        val isSignInEnabled = loginItem != null && loginItem.enabled

                        binding.run {
                            listOf(
                                signInGoogleBtn,
                                termsAndPolicyText
                            ).forEach {
                                // For example, an enabled login item on page 0 shows both views,
                                // while page 1 or a disabled login item hides them.
                                it.visibility = if (isSignInEnabled && isFirstPage) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            }
                        }

                        // Runs on every page-list emission in which the login item is enabled and
                        // its animation is not marked finished.
                        if (loginItem != null && loginItem.enabled && !loginItem.animationFinished) {
                            binding.run {
                                listOf(
                                    signInGoogleBtn,
                                    continueBtn,
                                    termsAndPolicyText
                                )
                            }.also {
                                // When the sign-in button was just hidden (not on the first page),
                                // the entrance animation is skipped and all three views keep their
                                // current alpha and offset.
                                if (it.first().visibility == View.GONE) return@also

                                val translateYBy = 30.dpToPx
                                it.forEach { view ->
                                    view.alpha = 0f
                                    view.translationY = translateYBy
                                }

                                ValueAnimator.ofFloat(
                                    0f, 1f
                                ).apply {
                                    duration = 400
                                    // Waits 4.5 s and then animates for 400 ms; halfway through,
                                    // each view has alpha 0.5 and sits 15 dp below its final
                                    // place.
                                    startDelay = 4500
                                    addUpdateListener { animation ->
                                        val value = animation.animatedValue as Float
                                        it.forEach { view ->
                                            view.alpha = value
                                            view.translationY = translateYBy * (1f - value)
                                        }
                                    }
                                }.start()
                            }
                        }
                    }
                }

                launch {
                    viewModel.activePage.collect { index ->
                        hasNavigated = true

                        val pager2 = binding.onboardingViewPager

                        // Clears hasNavigated; every branch below calls it exactly once.
                        val onPageAnimationEnd = { hasNavigated = false }

                        val duration = pager2.context.resources.getInteger(
                            android.R.integer.config_mediumAnimTime
                        ).toLong()

                        val interpolator = AccelerateDecelerateInterpolator()

                        val width = pager2.width

                        // Nothing to scroll when the pager already shows this page, for example on
                        // the first emission after setupViews restored currentItem.
                        val isSameIndex = pager2.currentItem == index
                        if (isSameIndex) {
                            onPageAnimationEnd()
                        } else if (width == 0) {
                            // The pager is not laid out yet, so there is no distance to drag.
                            // It jumps to the page once laid out.
                            pager2.doOnLayout {
                                pager2.setCurrentItem(index, false)
                                onPageAnimationEnd()
                            }
                        } else {
                            // Scrolls the pager by fake dragging so the page change is animated
                            var previousValue = 0
                            // The animated value is the total pixel distance, for example from
                            // page 0 to page 2 on a 1080 px pager it runs 0 to 2160.
                            ValueAnimator.ofInt(0, (index - pager2.currentItem) * width).apply {
                                this.interpolator = interpolator
                                this.duration = duration
                                addUpdateListener { animation ->
                                    val currentValue = animation.animatedValue as Int
                                    // Only the change since the last frame is applied, and it is
                                    // negated because dragging toward negative x moves the pager
                                    // to later pages.
                                    pager2.fakeDragBy(-(currentValue - previousValue).toFloat())
                                    previousValue = currentValue
                                }
                                addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationStart(animation: Animator) {
                                        // beginFakeDrag has to be in effect before fakeDragBy, and
                                        // onAnimationStart fires before the first update callback.
                                        pager2.beginFakeDrag()
                                    }

                                    override fun onAnimationEnd(animation: Animator) {
                                        // Ending the drag lets the pager settle on the nearest
                                        // page.
                                        pager2.endFakeDrag()
                                        onPageAnimationEnd()
                                    }
                                })
                                start()
                            }
                        }

                        // Leaving the first page fades out the sign-in button and terms text over
                        // 400 ms.
                        if (index > 0) {
                            binding.run {
                                listOf(signInGoogleBtn, termsAndPolicyText)
                            }.also {
                                // Skipped when the views are already gone, so going forward again
                                // does not replay the fade.
                                if (it.first().visibility == View.GONE) return@also

                                it.forEach { view -> view.alpha = 1f }

                                ValueAnimator.ofFloat(
                                    1f, 0f
                                ).apply {
                                    this.duration = 400
                                    addUpdateListener { animation ->
                                        val value = animation.animatedValue as Float
                                        it.forEach { view -> view.alpha = value }
                                    }
                                    addListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            // Set to GONE after the fade so the invisible views no
                                            // longer take space or touches.
                                            it.forEach { view -> view.visibility = View.GONE }
                                        }
                                    })
                                    start()
                                }
                            }
                        }
                    }
                }

                launch {
                    stateViewModel.state.collect { state ->
                        when (state) {
                            SignInState.Idle -> {
                                binding.progressIndicator.root.visibility = View.GONE
                            }

                            SignInState.SignInProcess -> {
                                binding.progressIndicator.root.visibility = View.VISIBLE
                            }

                            is SignInState.SignInWithGoogle -> {
                                // Switching to SignInProcess right after launching shows the
                                // progress indicator and keeps the intent from being launched
                                // again when the collector restarts.
                                signInLauncher.launch(state.intent)
                                stateViewModel.mutableState.value = SignInState.SignInProcess
                            }

                            SignInState.SignInSuccess -> {
                                // Resets to Idle before advancing the page, so this success is not
                                // handled twice.
                                stateViewModel.mutableState.value = SignInState.Idle
                                viewModel.activePageIndex.update { it + 1 }
                            }

                            is SignInState.SignInError -> {
                                binding.progressIndicator.root.visibility = View.GONE
                                // Going back to Idle keeps the dialog from being shown again on
                                // the next collection.
                                stateViewModel.mutableState.value = SignInState.Idle

                                ErrorMessageDialogFragment().apply {
                                    // The dialog receives the error as the name of the
                                    // ErrorMessage value mapped from the throwable, and is marked
                                    // cancelable.
                                    arguments = bundleOf(
                                        "ErrorMessage" to ErrorMessage.fromThrowable(
                                            state.throwable
                                        ).name,
                                        "ErrorMessageCancelable" to true
                                    )
                                }.show(childFragmentManager, "ErrorDialogFragment")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * These base-class hooks are overridden to do nothing on this screen.
     */
    override fun setTheme(theme: Int) = Unit

    override fun handleBack() = Unit

    override fun bindViews() = Unit

    override fun setupViews() {
        binding.run {
            onboardingViewPager.apply {
                // Swiping is turned off, so the active-page collector alone changes pages.
                isUserInputEnabled = false
                adapter = onboardingAdapter
                // Keeps one page on each side attached, so the neighbouring page is already laid
                // out when a fake drag brings it into view.
                offscreenPageLimit = 1
                // Restores the page from the view model so a recreated view opens on the same
                // page.
                currentItem = viewModel.activePage.value
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            }

            val termsAndPrivacyPolicyText = root.context.getText(
                R.string.onboarding_terms_and_policy
            ).run {
                val termsOfUseClick: () -> Unit = viewModel::onTermsOfUseClick

                val privacyPolicyClick: () -> Unit = viewModel::onPrivacyPolicyClick

                SpannableStringBuilder(this).apply {
                    // The first URL span in the string resource becomes the terms-of-use link and
                    // every later one becomes the privacy-policy link, each keeping the range of
                    // the span it replaces.
                    getSpans(0, length, URLSpan::class.java).forEachIndexed { index, urlSpan ->
                        val start = getSpanStart(urlSpan)
                        val end = getSpanEnd(urlSpan)
                        removeSpan(urlSpan)
                        setSpan(
                            if (index == 0) FirstClickSpan(
                                termsOfUseClick
                            ) else SecondClickSpan(privacyPolicyClick),
                            start,
                            end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            termsAndPolicyText.apply {
                text = termsAndPrivacyPolicyText
                // Without LinkMovementMethod the text view does not pass taps on to the click
                // spans.
                movementMethod = LinkMovementMethod.getInstance()
            }

            signInFacebookBtn.setOnClickListener {
                // The fragment itself is passed to the Facebook sign-in call.
                stateViewModel.onSignInWithFacebookClicked(this@OnboardingFragment)
            }

            signInGoogleBtn.setOnClickListener {
                stateViewModel.onGoogleClick()
            }

            continueBtn.setOnClickListener {
                viewModel.onContinueClick()
            }
        }

        // Waits for the activity's banner state to first emit true; if the activity is not a
        // BannerStateOwner or has no such flow, the safe call skips the wait and the splash is
        // reported finished at once.
        viewLifecycleOwner.lifecycleScope.launch {
            (activity as? BannerStateOwner)?.bannerShowingState?.first { it }
            viewModel.onSplashFinished()
        }
    }
}
